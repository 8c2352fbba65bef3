/*
 * Handles the first of two chained Graph requests: it reads the object's share count, then asks
 * whether the current user likes objectUrl and hands the count to FacebookLikesCountCallback. Any
 * failure, including a reply without the expected fields, is only logged and ends the chain.
 */
package com.sellerex.titan;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLikesCallback
	implements Request.Callback {
	final String objectUrl;
	
	public FacebookLikesCallback(String url) {
		objectUrl = url;
	}

	@Override
	public final void onCompleted(Response rsp) {
		try {
			JSONObject obj = rsp.getGraphObject().getInnerJSONObject();
			JSONObject counters = obj.getJSONObject("share");
			int shareCount = counters.getInt("share_count");
			
            Session session = Session.getActiveSession();
            
            Bundle params = new Bundle();
            params.putString("fields", "id");
            params.putString("object", objectUrl);
             
            // Uses the active session; the share count travels inside the callback, not in the
            // request.
            Request request = new Request(session, "me/og.likes", params,
            		HttpMethod.GET, new FacebookLikesCountCallback(this, shareCount));
            Request.executeBatchAsync(request);
		} catch (JSONException e) {
            GameApp.debuggerException(e);
		} catch (Exception e) {
			GameApp.debuggerException(e);
		}
	}
}
