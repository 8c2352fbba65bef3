package com.sellerex.titan;

/**
 * Dropped silently while NativeFacebookManager.instance is null.
 */
final class FacebookInviteTask implements Runnable {
	final String token;
	
	FacebookInviteTask(String token) {
		this.token = token;
	}
	
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.inviteFriends(NativeFacebookManager.instance, token);
        }
	}
}
