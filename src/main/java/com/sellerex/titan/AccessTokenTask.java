/*
 * Fetches a Google OAuth token for the games scope off the main thread and reports the outcome to
 * the game thread. doInBackground runs fetchAccessToken, which clears any token already stored on
 * the client and then asks for a new one for the signed-in account. onPostExecute then either
 * stores the token and posts a success task, or disconnects and posts a failure task. A
 * user-recoverable error launches the resolution activity and sets resolutionRequired, so
 * onPostExecute reports nothing and the activity result finishes sign-in.
 */
package com.sellerex.titan;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.games.Games;

import java.io.IOException;

final class AccessTokenTask extends AsyncTask {
	final GoogleServiceClient client;
	private boolean resolutionRequired = false;

	AccessTokenTask(GoogleServiceClient client) {
		this.client = client;
	}

	private String fetchAccessToken() {
		// Every failure path leaves this empty, and onPostExecute treats an empty token as
		// failure.
		String token = "";
		try {
			String accountName = Games.getCurrentAccountName(this.client.apiClient);
			if (this.client.accessToken != null && this.client.accessToken.length() > 0) {
				// Clearing the old token first makes getToken fetch a new one rather than return
				// the cached value.
				GoogleAuthUtil.clearToken(this.client.gameApp, this.client.accessToken);
			}
			token = GoogleAuthUtil.getToken(this.client.gameApp, accountName, "oauth2:https://www.googleapis.com/auth/games");
		} catch (IOException e) {
			GameApp.debuggerException(e);
		} catch (UserRecoverableAuthException e) {
			// The user must act. The launched activity's result arrives under TOKEN_REQUEST_CODE,
			// so no failure is reported now.
			this.resolutionRequired = true;
			token = "";
			this.client.gameApp.startActivityForResult(e.getIntent(), GoogleServiceClient.TOKEN_REQUEST_CODE);
		} catch (GoogleAuthException e) {
			GameApp.debuggerException(e);
		} catch (Exception e) {
			GameApp.debuggerException(e);
		}
		return token;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.fetchAccessToken();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String accessToken = (String)result;
		if (accessToken != null && accessToken.length() > 0) {
			GoogleServiceClient.setFetchingToken(this.client, false);
			this.client.accessToken = accessToken;
			this.client.gameApp.runOnGameThread(new SignInSuccessTask(this));
			// After a successful sign-in, a Google Play billing manager gets to retry its purchase
			// query.
			PurchaseManager purchaseManager = this.client.gameApp.getPurchaseManager();
			if (purchaseManager instanceof GooglePlayBillingManager) {
				((GooglePlayBillingManager)purchaseManager).retryPurchaseQuery();
			}
		} else {
			if (!this.resolutionRequired) {
				GoogleServiceClient.setFetchingToken(this.client, false);
				this.client.apiClient.disconnect();
				this.client.gameApp.runOnGameThread(new SignInFailureTask(this));
			}
		}
	}
}
