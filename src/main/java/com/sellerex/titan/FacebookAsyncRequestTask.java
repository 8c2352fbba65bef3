/*
 * Wraps a prepared Facebook SDK request in a Runnable so executeAsync starts from whichever thread
 * runs it; any exception it throws goes to GameApp.debuggerException instead of escaping.
 */
package com.sellerex.titan;

import com.facebook.FacebookException;
import com.facebook.Request;

final class FacebookAsyncRequestTask implements Runnable {
	final NativeFacebookManager manager;
	final Request request;
	
	FacebookAsyncRequestTask(NativeFacebookManager mgr, Request req) {
		manager = mgr;
		request = req;
	}
	
	@Override
	public void run() {
		try {
			request.executeAsync();
		} catch (FacebookException e) {
            GameApp.debuggerException(e);
		} catch (IllegalStateException e) {
            GameApp.debuggerException(e);
		} catch (Exception e) {
			GameApp.debuggerException(e);
		}
	}
}
