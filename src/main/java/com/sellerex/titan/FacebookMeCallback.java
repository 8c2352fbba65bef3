/*
 * Turns a successful me request into the user's JSON and access token and posts FacebookLoggedTask
 * to the game thread; a null user posts nothing, and a null token becomes an empty string.
 */
package com.sellerex.titan;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

final class FacebookMeCallback
	implements Request.GraphUserCallback {
	final FacebookMeRequestTask task;
	
	FacebookMeCallback(FacebookMeRequestTask tsk) {
		task = tsk;
	}
	
	@Override
	public void onCompleted(GraphUser user, Response rsp) {
		if (user != null) {
			String json = user.getInnerJSONObject().toString();
			String accessToken = task.session.getAccessToken();
			
			if (accessToken == null) {
				accessToken = "";
			}

			task.app.runOnGameThread(new FacebookLoggedTask(this, json, accessToken));
		}
	}
}
