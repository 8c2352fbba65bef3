package com.sellerex.titan;

/**
 * Dropped silently while NativeFacebookManager.instance is null.
 */
final class FacebookDialogTask implements Runnable {
	final String token;
	
	FacebookDialogTask(String token) {
		this.token = token;
	}
	
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.showDialog(NativeFacebookManager.instance, token);
        }
	}
}
