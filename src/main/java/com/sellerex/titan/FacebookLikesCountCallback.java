/*
 * Handles the second request of the likes chain: turns the me/og.likes reply into a liked flag and
 * posts it with the carried share count to the game thread.
 */
package com.sellerex.titan;

import com.facebook.Request;
import com.facebook.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLikesCountCallback
	implements Request.Callback {
	final FacebookLikesCallback parent;
	final int shareCount;
	
	FacebookLikesCountCallback(FacebookLikesCallback cb, int count) {
		parent = cb;
		shareCount = count;
	}
	
	@Override
	public void onCompleted(Response rsp) {
		try {
			JSONObject obj = rsp.getGraphObject().getInnerJSONObject();
			JSONArray arr = obj.getJSONArray("data");
			// Any entry in data means a like exists, e.g. one entry gives true and none gives
			// false.
			boolean liked = (arr.length() > 0);
			GameApp.getInstance().runOnGameThread(new FacebookLinkStatisticsTask(this, liked));
		} catch (JSONException e) {
            GameApp.debuggerException(e);
		} catch (Exception e) {
			GameApp.debuggerException(e);
		}
	}
}
