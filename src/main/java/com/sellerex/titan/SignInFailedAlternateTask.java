/*
 * Calls GoogleServiceClient's static onSignInFailed handler when run, the same call
 * SignInFailedTask makes.
 */
package com.sellerex.titan;

final class SignInFailedAlternateTask implements Runnable {
	final GoogleServiceClient client;

	SignInFailedAlternateTask(GoogleServiceClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		GoogleServiceClient.onSignInFailed();
	}
}
