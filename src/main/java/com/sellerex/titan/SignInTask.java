/*
 * Calls signIn on client, not on sourceClient, passing the interactive flag fixed at construction.
 * An interactive sign-in may show UI, so the flag decides whether the user is prompted.
 */
package com.sellerex.titan;

final class SignInTask implements Runnable {
	final GoogleServiceClient sourceClient;
	final GoogleServiceClient client;
	final boolean interactive;

	SignInTask(GoogleServiceClient sourceClient, GoogleServiceClient client, boolean interactive) {
		this.sourceClient = sourceClient;
		this.client = client;
		this.interactive = interactive;
	}

	@Override
	public final void run() {
		this.client.signIn(this.interactive);
	}
}
