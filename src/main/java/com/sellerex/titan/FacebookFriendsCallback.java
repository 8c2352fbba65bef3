/*
 * Receives the friends-list reply: on an error it logs a warning and stops; otherwise it forwards
 * the raw graph object, not the parsed user list, to FacebookFriendsTask on the game thread.
 */
package com.sellerex.titan;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.List;

public final class FacebookFriendsCallback
	implements Request.GraphUserListCallback {
	private final GameApp app;
	
	public FacebookFriendsCallback(GameApp app) {
	    this.app = app;
    }

	@Override
	public final void onCompleted(List<GraphUser> list, Response resp) {
		FacebookRequestError error = resp.getError();
		if (error != null) {
			GameApp.debuggerWarning("NativeFacebookRequestFriendsCallback: " + error.getErrorMessage());
		} else {
			GraphObject obj = resp.getGraphObject();
			app.runOnGameThread(new FacebookFriendsTask(this, obj));
		}
	}
}
