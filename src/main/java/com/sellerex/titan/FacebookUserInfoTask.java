/*
 * Passes the user-info JSON string, empty when the reply had no graph object, to
 * NativeFacebookManager.facebookUserInfo when run.
 */
package com.sellerex.titan;

final class FacebookUserInfoTask
	implements Runnable {
	
	final FacebookUserInfoCallback callback;
	final String json;
	
	FacebookUserInfoTask(FacebookUserInfoCallback callback, String json) {
		this.callback = callback;
		this.json = json;
	}
	
	@Override
	public void run() {
		NativeFacebookManager.facebookUserInfo(json);
	}
}
