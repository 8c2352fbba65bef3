/*
 * Holds a message until run, then passes it to sendMessage on the shared manager if one exists.
 */
package com.sellerex.titan;

final class FacebookSendTask implements Runnable {
	final String message;
	
	FacebookSendTask(String message) {
		this.message = message;
	}
	
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.sendMessage(NativeFacebookManager.instance, message);
        }
	}
}
