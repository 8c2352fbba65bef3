/*
 * Calls GoogleServiceClient's static sign-in-canceled handler when run.
 */
package com.sellerex.titan;

final class SignInCanceledTask implements Runnable {
	final GoogleServiceClient client;

	SignInCanceledTask(GoogleServiceClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		GoogleServiceClient.onSignInCanceled();
	}
}
