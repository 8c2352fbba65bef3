/*
 * Delivers the logged-in user's JSON and access token, as built by FacebookMeCallback, to
 * NativeFacebookManager.facebookLogged when run.
 */
package com.sellerex.titan;

final class FacebookLoggedTask implements Runnable {
	final FacebookMeCallback callback;
	final String json;
	final String token;
	
	FacebookLoggedTask(FacebookMeCallback callback, String json, String token) {
		this.callback = callback;
		this.json = json;
		this.token = token;
	}
	
	@Override
	public void run() {
		NativeFacebookManager.facebookLogged(json, token);
	}
}
