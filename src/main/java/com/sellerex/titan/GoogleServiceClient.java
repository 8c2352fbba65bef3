/*
 * Drives Google sign-in from native calls. The static entries post sign-in or sign-out tasks onto
 * the UI thread, a connection starts an access-token fetch, and a failed connection either opens
 * the system's resolution screen or reports failure. Results of those screens come back through
 * GameApp.onActivityResult.
 */
package com.sellerex.titan;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Play Games sign-in for native code. Each report reaches the engine on the game thread.
 */
public final class GoogleServiceClient implements GoogleApiClient.ConnectionCallbacks {
	static final int RESOLUTION_REQUEST_CODE = 1100041;
	static final int TOKEN_REQUEST_CODE = 1100042;

	static GoogleServiceClient instance;

	final GameApp gameApp;
	final GoogleApiClient apiClient;
	/**
	 * Volatile because token tasks write it while native code reads it through getAccessToken.
	 */
	volatile String accessToken = "";
	private boolean interactive;
	/**
	 * Keeps a second token fetch from starting while one is under way.
	 */
	private boolean fetchingToken;

	GoogleServiceClient(GameApp gameApp) {
		this.gameApp = gameApp;
		this.apiClient = new GoogleApiClient(gameApp, this, new ConnectionFailedListener(this));
		instance = this;
	}

	static native void onSignIn();
	static native void onSignInFailed();
	static native void onSignInCanceled();
	static native void onSignOut();

	public static void signInGoogle(boolean interactive) {
		instance.gameApp.runOnUiThread(new SignInTask(instance, instance, interactive));
	}

	public static void signOutGoogle() {
		instance.gameApp.runOnUiThread(new SignOutTask(instance, instance));
	}

	public static String getAccessToken() {
		return instance.accessToken;
	}

	static void setFetchingToken(GoogleServiceClient client, boolean fetching) {
		client.fetchingToken = fetching;
	}

	final void signIn(boolean interactive) {
		this.interactive = interactive;
		// Already connected: connect is skipped and the token fetch starts at once.
		if (this.apiClient.isConnected()) {
			onConnected();
		} else {
			this.apiClient.connect();
		}
	}

	@Override
	public final void onConnected() {
		if (!this.fetchingToken) {
			this.fetchingToken = true;
			new AccessTokenTask(this).execute();
		}
	}

	final void handleConnectionFailed() {
		ConnectionResult result = this.apiClient.getConnectionResult();
		// Only an interactive sign-in may show the resolution screen; a silent one reports failure
		// instead.
		if (this.interactive && result != null && result.hasResolution()) {
			result.startResolutionForResult(this.gameApp, RESOLUTION_REQUEST_CODE);
		} else {
			this.gameApp.runOnGameThread(new SignInFailedTask(this));
		}
	}

	/**
	 * The results of the resolutions that sign-in started; false for any other request code.
	 */
	final boolean onActivityResult(int requestCode, int resultCode) {
		if (requestCode != RESOLUTION_REQUEST_CODE && requestCode != TOKEN_REQUEST_CODE) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TOKEN_REQUEST_CODE) {
				// fetchingToken is still true here, so the retry is started directly rather than
				// through onConnected, which would skip it.
				new AccessTokenTask(this).execute();
			} else {
				this.apiClient.connect();
			}
		} else {
			// Cleared so a later sign-in can fetch again; RESULT_CANCELED is reported as a cancel,
			// and any other code as a failure.
			setFetchingToken(this, false);
			this.gameApp.runOnGameThread(resultCode == Activity.RESULT_CANCELED
					? new SignInCanceledTask(this) : new SignInFailedTask(this));
		}
		return true;
	}

	final void signOut() {
		this.accessToken = "";
		this.apiClient.disconnect();
		this.gameApp.runOnGameThread(new GoogleSignOutRunnable(this));
	}
}
