/*
 * Calls NativeFacebookManager.facebookLogout when run, with no arguments or checks.
 */
package com.sellerex.titan;

final class FacebookLogoutTask implements Runnable {
	final FacebookSessionCallback parent;
	
	FacebookLogoutTask(FacebookSessionCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
        NativeFacebookManager.facebookLogout();
	}
}
