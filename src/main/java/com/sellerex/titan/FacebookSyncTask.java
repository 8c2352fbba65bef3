/*
 * Moves the shared manager to STATE_FRIENDS when run, if an instance exists.
 */
package com.sellerex.titan;

final class FacebookSyncTask implements Runnable {
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.setState(NativeFacebookManager.instance, NativeFacebookManager.STATE_FRIENDS);
        }
	}
}
