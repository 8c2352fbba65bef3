/*
 * Forwards a Google API client connection failure to the owning GoogleServiceClient and ignores
 * the details in the ConnectionResult.
 */
package com.sellerex.titan;

final class ConnectionFailedListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
	final GoogleServiceClient client;

	ConnectionFailedListener(GoogleServiceClient client) {
		this.client = client;
	}

	@Override
	public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
		this.client.handleConnectionFailed();
	}
}
