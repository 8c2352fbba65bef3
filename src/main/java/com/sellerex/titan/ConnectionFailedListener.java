package com.sellerex.titan;

/**
 * Forwards the callback to client.handleConnectionFailed without using the argument passed.
 */
final class ConnectionFailedListener implements com.google.android.gms.common.api.l {
	final GoogleServiceClient client;

	ConnectionFailedListener(GoogleServiceClient client) {
		this.client = client;
	}

	@Override
	public final void a(com.google.android.gms.common.api.k connectionResult) {
		this.client.handleConnectionFailed();
	}
}
