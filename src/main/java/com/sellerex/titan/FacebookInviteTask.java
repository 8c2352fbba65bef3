/*
 * Holds invite parameters until run, then passes them to inviteFriends on the shared manager when
 * one exists.
 */
package com.sellerex.titan;

final class FacebookInviteTask implements Runnable {
	final String params;
	
	FacebookInviteTask(String params) {
		this.params = params;
	}
	
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.inviteFriends(NativeFacebookManager.instance, params);
        }
	}
}
