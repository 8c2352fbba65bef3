/*
 * Runs the session check on the shared NativeFacebookManager, skipping it when no instance exists.
 */
package com.sellerex.titan;

final class FacebookCheckTask implements Runnable {
	@Override
	public void run() {
        if (NativeFacebookManager.instance!= null) {
        	NativeFacebookManager.checkSession(NativeFacebookManager.instance);
        }
	}
}
