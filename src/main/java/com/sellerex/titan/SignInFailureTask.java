/*
 * Posted by AccessTokenTask when no token was obtained; run calls the static onSignInFailed
 * handler.
 */
package com.sellerex.titan;

final class SignInFailureTask implements Runnable {
	final AccessTokenTask task;

	SignInFailureTask(AccessTokenTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		GoogleServiceClient.onSignInFailed();
	}
}
