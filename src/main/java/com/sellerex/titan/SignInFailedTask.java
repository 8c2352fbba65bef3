/*
 * Calls GoogleServiceClient's static onSignInFailed handler when run.
 */
package com.sellerex.titan;

final class SignInFailedTask implements Runnable {
	final GoogleServiceClient client;

	SignInFailedTask(GoogleServiceClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		GoogleServiceClient.onSignInFailed();
	}
}
