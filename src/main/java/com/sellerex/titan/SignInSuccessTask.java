/*
 * Posted by AccessTokenTask after a token is stored; run calls the static onSignIn handler.
 */
package com.sellerex.titan;

final class SignInSuccessTask implements Runnable {
	final AccessTokenTask task;

	SignInSuccessTask(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		GoogleServiceClient.onSignIn();
	}
}
