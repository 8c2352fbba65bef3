/*
 * Request callback that ignores every response, for requests whose result needs no handling.
 */
package com.sellerex.titan;

import com.facebook.Request;
import com.facebook.Response;

final class FacebookNoopCallback
	implements Request.Callback {
	final NativeFacebookManager manager;
	
	FacebookNoopCallback(NativeFacebookManager mgr) {
		manager = mgr;
	}
	
	@Override
	public void onCompleted(Response rsp) {}
}
