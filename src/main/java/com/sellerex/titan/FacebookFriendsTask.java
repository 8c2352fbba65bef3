/*
 * Turns a friends reply into a JSON string on the game thread and passes it to
 * NativeFacebookManager.facebookFriends; a null reply sends an empty string.
 */
package com.sellerex.titan;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FacebookFriendsTask
	implements Runnable {
	final FacebookFriendsCallback callback;
	final GraphObject result;
	
	FacebookFriendsTask(FacebookFriendsCallback parent, GraphObject obj) {
		callback = parent;
		result = obj;
	}
	
	@Override
	public void run() {
		String str = "";
		if (result != null) {
			JSONObject json = result.getInnerJSONObject();
			try {
				JSONArray arr = json.getJSONArray("data");
				int size = arr.length();
				for (int i = 0; i < size; i++) {
					JSONObject obj = arr.getJSONObject(i);
					// Rewrites each numeric id as a string, e.g. 100001 becomes "100001"; if an
					// entry fails, later entries keep their old form but the JSON is still sent.
					obj.putOpt("id", String.valueOf(obj.getLong("id")));
				}
			} catch (JSONException e) {
                GameApp.debuggerException(e);
			}
			str = json.toString();
		}

        NativeFacebookManager.facebookFriends(str);
	}
}
