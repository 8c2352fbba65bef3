package com.sellerex.titan;

final class FacebookUserInfoTask
	implements Runnable {
	
	final FacebookUserInfoCallback callback;
	final String json;
	
	FacebookUserInfoTask(FacebookUserInfoCallback parent, String str) {
		callback = parent;
		json = str;
	}
	
	@Override
	public void run() {
		NativeFacebookManager.facebookUserInfo(json);
	}
}
