/*
 * Bridges native code to the Facebook SDK. Native code calls the static entries, and each posts a
 * task on the UI thread. The package-private helpers need an open session: setState opens one when
 * it is missing and keeps the request in pendingState meanwhile; otherwise it issues the Graph
 * request whose callback reports to the engine. Dialog parameters arrive as a JSON object string
 * and become a Bundle of string values.
 */
package com.sellerex.titan;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Facebook for native code: the static entries post the tasks on the UI thread, and the answers
 * reach the engine on the game thread.
 */
public final class NativeFacebookManager {
	/**
	 * Values of pendingState and of setState's argument; STATE_NONE means nothing is waiting.
	 */
	static final int STATE_NONE = 0;
	static final int STATE_OPENED = 1;
	static final int STATE_FRIENDS = 2;
	static final int STATE_USER_INFO = 3;

	static NativeFacebookManager instance;

	final GameApp app;
	/**
	 * Graph path that a STATE_USER_INFO request reads.
	 */
	String id = "";
	int pendingState = STATE_NONE;
	private final FacebookSessionCallback sessionCallback = new FacebookSessionCallback(this);

	NativeFacebookManager(GameApp app) {
		this.app = app;
		instance = this;
	}

	static native void facebookLogged(String json, String token);
	static native void facebookFriends(String json);
	static native void facebookUserInfo(String json);
	static native void facebookLogout();
	static native void facebookLinkStatistics(boolean liked, int shareCount, String url);

	private static void post(Runnable task) {
		GameApp.getInstance().runOnUiThread(task);
	}

	public static void login() {
		post(new FacebookCheckTask());
	}

	public static void requestState() {
		post(new FacebookStateTask());
	}

	public static void requestFriends() {
		post(new FacebookSyncTask());
	}

	public static void requestUserInfo(String userId) {
		post(new FacebookSetIdTask(userId));
	}

	public static void showFeedDialog(String params) {
		post(new FacebookDialogTask(params));
	}

	public static void showRequestsDialog(String params) {
		post(new FacebookInviteTask(params));
	}

	public static void sendMessage(String message) {
		post(new FacebookSendTask(message));
	}

	public static void refreshSession() {
		post(new FacebookRefreshTask());
	}

	public static void updateSession() {
		post(new FacebookUpdateTask());
	}

	public static void logout() {
		// Runs on the UI thread; with no active session there is nothing to close.
		post(new Runnable() {
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null) {
					session.closeAndClearTokenInformation();
				}
			}
		});
	}

	/** The share count of a URL and whether the player likes it. */
	public static void requestLinkStatistics(String url) {
		Bundle params = new Bundle();
		params.putString("id", url);
		// The Graph path is empty and the object is named by the id parameter; the reply goes to
		// FacebookLikesCallback together with the url.
		Request request = new Request(Session.getActiveSession(), "", params, HttpMethod.GET, new FacebookLikesCallback(url));
		post(new FacebookBatchTask(instance, request));
	}

	static boolean hasAccessToken(NativeFacebookManager manager) {
		Session session = Session.getActiveSession();
		// An empty token string counts as no token.
		return session != null && session.getAccessToken() != null && !session.getAccessToken().isEmpty();
	}

	private static Session openSession() {
		Session session = Session.getActiveSession();
		// A session that exists but is not opened counts as none here.
		return session != null && session.isOpened() ? session : null;
	}

	/**
	 * Asks for what the state needs: me, the friends or a user's info. Without an open session
	 * the state waits in pendingState while the session opens.
	 */
	static void setState(NativeFacebookManager manager, int state) {
		Session session = openSession();
		if (session == null) {
			manager.pendingState = state;
			// The true argument lets the SDK show its login screen; the state is picked up again
			// through the session callback.
			Session.openActiveSession(manager.app, true, manager.sessionCallback);
			return;
		}
		// Cleared before the request is issued; STATE_NONE with an open session issues nothing.
		manager.pendingState = STATE_NONE;
		if (state == STATE_OPENED) {
			new FacebookMeRequestTask(manager.app, session).run();
		} else if (state == STATE_FRIENDS) {
			new FacebookAsyncRequestTask(manager, Request.newMyFriendsRequest(session, new FacebookFriendsCallback(manager.app))).run();
		} else if (state == STATE_USER_INFO) {
			new FacebookAsyncRequestTask(manager, new Request(session, manager.id, null, HttpMethod.GET, new FacebookUserInfoCallback(manager.app))).run();
		}
	}

	/** Reports the session as it is: logged in, or logged out. */
	static void syncState(NativeFacebookManager manager) {
		if (openSession() != null) {
			setState(manager, STATE_OPENED);
		} else {
			// With no open session the engine is told of a logout on the game thread, and no login
			// is started.
			manager.app.runOnGameThread(new FacebookLogoutTask(manager.sessionCallback));
		}
	}

	static void checkSession(NativeFacebookManager manager) {
		setState(manager, STATE_OPENED);
	}

	static void showDialog(NativeFacebookManager manager, String params) {
		manager.app.runOnUiThread(new FacebookDialogRunnable(manager.app, Session.getActiveSession(), toBundle(params), FacebookDialogType.FeedDialog));
	}

	static void inviteFriends(NativeFacebookManager manager, String params) {
		manager.app.runOnUiThread(new FacebookDialogRunnable(manager.app, Session.getActiveSession(), toBundle(params), FacebookDialogType.RequestsDialog));
	}

	static void sendMessage(NativeFacebookManager manager, String message) {
		Bundle params = new Bundle();
		params.putString("message", message);
		// Posts the text to the player's own feed through the Graph API.
		Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, new FacebookNoopCallback(manager));
		new FacebookAsyncRequestTask(manager, request).run();
	}

	/** Renews the session's token; the session reports the pending state, or STATE_OPENED. */
	final void refresh() {
		Session session = openSession();
		if (session != null) {
			session.refreshToken();
		}
	}

	/** Opens a session kept from before without showing the login. */
	final void update() {
		Session.openActiveSession(this.app, false, this.sessionCallback);
	}

	/** The dialog parameters native code gives as a JSON object. */
	private static Bundle toBundle(String params) {
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(params);
			// Every value is stored through getString, which turns numbers and booleans into text:
			// {"to":"42","max":3} gives to "42" and max "3". A JSON error leaves only the keys
			// copied so far, or an empty Bundle.
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				bundle.putString(key, json.getString(key));
			}
		} catch (JSONException e) {
			GameApp.debuggerException(e);
		}
		return bundle;
	}
}
