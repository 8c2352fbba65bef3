package com.sellerex.titan;

/**
 * Passes the user JSON and token to the native side on the game thread.
 */
final class FacebookLoggedTask implements Runnable {
	final FacebookMeCallback callback;
	final String json;
	final String token;
	
	FacebookLoggedTask(FacebookMeCallback parent, String str, String tok) {
		callback = parent;
		json = str;
		token = tok;
	}
	
	@Override
	public void run() {
		NativeFacebookManager.facebookLogged(json, token);
	}
}
