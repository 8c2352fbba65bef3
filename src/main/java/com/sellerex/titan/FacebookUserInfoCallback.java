/*
 * Forwards a user-info reply as a JSON string to FacebookUserInfoTask on the game thread; a reply
 * without a graph object sends an empty string, and a reply with an error sends nothing.
 */
package com.sellerex.titan;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

public final class FacebookUserInfoCallback
	implements Request.Callback {
	
	private final GameApp app;
	
	public FacebookUserInfoCallback(GameApp app) {
	    this.app = app;
    }

	@Override
	public final void onCompleted(Response rsp) {
		GraphObject obj = rsp.getGraphObject();
		String json = "";
		if (obj != null) {
			json = obj.getInnerJSONObject().toString();
		}

		if (rsp.getError() == null) {
			app.runOnGameThread(new FacebookUserInfoTask(this, json));
		}
	}
}
