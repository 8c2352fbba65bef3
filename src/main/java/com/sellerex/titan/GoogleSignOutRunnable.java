/*
 * When run, calls the static GoogleServiceClient.onSignOut handler rather than going through the
 * stored client.
 */
package com.sellerex.titan;

final class GoogleSignOutRunnable implements Runnable {
    final GoogleServiceClient client;

    GoogleSignOutRunnable(final GoogleServiceClient googleServiceClient) {
        this.client = googleServiceClient;
    }

    @Override
    public final void run() {
        GoogleServiceClient.onSignOut();
    }
}
