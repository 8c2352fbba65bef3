/*
 * Calls syncState on the shared manager when run, skipping when none exists.
 */
package com.sellerex.titan;

final class FacebookStateTask implements Runnable {
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.syncState(NativeFacebookManager.instance);
        }
	}
}
