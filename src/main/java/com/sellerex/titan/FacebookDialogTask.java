/*
 * Holds dialog parameters until run, then hands them to showDialog on the shared manager, if one
 * exists by then.
 */
package com.sellerex.titan;

final class FacebookDialogTask implements Runnable {
	final String params;
	
	FacebookDialogTask(String params) {
		this.params = params;
	}
	
	@Override
	public void run() {
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.showDialog(NativeFacebookManager.instance, params);
        }
	}
}
