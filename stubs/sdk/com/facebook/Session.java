/*
 * Stand-in for the Facebook SDK's session: not the real library. Login is plain: opening a
 * session gives it a token of its own, with no login screen. Status changes reach the callback on
 * the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	/** The token kept from a login until closeAndClearTokenInformation. */
	private static String keptToken;

	private volatile SessionState state = SessionState.CREATED;
	private volatile String accessToken;
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens the active session, or a new one. Without the login UI a new session opens from the
	 * kept token, and with none kept nothing opens.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			if (keptToken == null) {
				return null;
			}
			activeSession = new Session();
			activeSession.callback = callback;
			activeSession.open(keptToken);
			return activeSession;
		}
		Session session = activeSession;
		if (session == null || session.state == SessionState.CLOSED) {
			session = new Session();
			activeSession = session;
		}
		session.callback = callback;
		if (!session.isOpened()) {
			session.open(newToken());
		}
		return session;
	}

	private void open(String token) {
		setState(SessionState.OPENING);
		accessToken = token;
		keptToken = token;
		setState(SessionState.OPENED);
	}

	private static String newToken() {
		return "EAA" + UUID.randomUUID().toString().replace("-", "");
	}

	private void setState(final SessionState newState) {
		this.state = newState;
		final StatusCallback statusCallback = this.callback;
		if (statusCallback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					statusCallback.call(Session.this, newState, null);
				}
			});
		}
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Gives the open session a new token. */
	public void refreshToken() {
		if (isOpened()) {
			accessToken = newToken();
			keptToken = accessToken;
			setState(SessionState.OPENED_TOKEN_UPDATED);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		keptToken = null;
		setState(SessionState.CLOSED);
	}
}
