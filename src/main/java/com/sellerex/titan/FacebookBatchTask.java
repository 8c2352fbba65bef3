/*
 * Starts one Facebook SDK request as a single-entry async batch when run; only FacebookException
 * and IllegalStateException are caught and logged, so other runtime exceptions escape run.
 */
package com.sellerex.titan;

import com.facebook.FacebookException;
import com.facebook.Request;

final class FacebookBatchTask implements Runnable {
	final NativeFacebookManager manager;
	final Request request;
	
	FacebookBatchTask(NativeFacebookManager mgr, Request req) {
		manager = mgr;
		request = req;
	}
	
	@Override
	public void run() {
		try {
			Request.executeBatchAsync(request);
		} catch (FacebookException e) {
            GameApp.debuggerException(e);
		} catch (IllegalStateException e) {
            GameApp.debuggerException(e);
		}
	}
}
