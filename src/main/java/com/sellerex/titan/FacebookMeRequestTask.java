/*
 * Starts the Graph me request for the given session when run, with FacebookMeCallback reading the
 * session and app back from this task; an IllegalStateException from the SDK is logged.
 */
package com.sellerex.titan;

import com.facebook.Request;
import com.facebook.Session;

public final class FacebookMeRequestTask
	implements Runnable {
	final GameApp app;
	final Session session;
	
	public FacebookMeRequestTask(GameApp app, Session session) {
		this.app = app;
		this.session = session;
	}
	
	@Override
	public void run() {
		try {
	        Request request = Request.newMeRequest(session, new FacebookMeCallback(this));
	        request.executeAsync();
		} catch (IllegalStateException e) {
            GameApp.debuggerException(e);
		}
	}
}
