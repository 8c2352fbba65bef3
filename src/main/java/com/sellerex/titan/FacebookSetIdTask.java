package com.sellerex.titan;

final class FacebookSetIdTask implements Runnable {
	final String id;
	
	FacebookSetIdTask(String id) {
		this.id = id;
	}
	
	@Override
	public void run() {
        // The id is written before the state change, so it is set when STATE_USER_INFO is applied.
        if (NativeFacebookManager.instance != null) {
        	NativeFacebookManager.instance.id = id;
        	NativeFacebookManager.setState(NativeFacebookManager.instance, NativeFacebookManager.STATE_USER_INFO);
        }
	}
}
