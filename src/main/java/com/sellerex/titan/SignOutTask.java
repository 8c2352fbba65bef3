/*
 * Calls signOut on client when run; sourceClient is held alongside it but is not the target.
 */
package com.sellerex.titan;

final class SignOutTask implements Runnable {
	final GoogleServiceClient sourceClient;
	final GoogleServiceClient client;

	SignOutTask(GoogleServiceClient sourceClient, GoogleServiceClient client) {
		this.sourceClient = sourceClient;
		this.client = client;
	}

	@Override
	public final void run() {
		this.client.signOut();
	}
}
