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

	private volatile SessionState state = SessionState.CREATED;
	private volatile String accessToken;
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Opens the active session, or a new one; without the login UI only a session that held a
	 * token before is opened again.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null || (allowLoginUI && session.state == SessionState.CLOSED)) {
			session = new Session();
			activeSession = session;
		}
		session.callback = callback;
		if (session.state == SessionState.OPENED || session.state == SessionState.OPENED_TOKEN_UPDATED
				|| (!allowLoginUI && session.accessToken == null)) {
			return session;
		}
		session.setState(SessionState.OPENING);
		session.accessToken = newToken();
		session.setState(SessionState.OPENED);
		return session;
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
			setState(SessionState.OPENED_TOKEN_UPDATED);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		setState(SessionState.CLOSED);
	}
}
