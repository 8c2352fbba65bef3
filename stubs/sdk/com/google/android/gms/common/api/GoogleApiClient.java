/*
 * Stand-in for Google Play services' API client: not the real library. Connecting succeeds when
 * the system property "gms.account" names the signed-in account; with none, it fails with a
 * result whose resolution is the sign-in screen.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected();
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final l failedListener;
	private volatile String accountName;
	private k connectionResult;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, l failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String account = System.getProperty("gms.account", "");
				if (account.isEmpty()) {
					connectionResult = new k(context);
					failedListener.a(connectionResult);
				} else {
					accountName = account;
					connectionResult = null;
					callbacks.onConnected();
				}
			}
		});
	}

	public boolean isConnected() {
		return accountName != null;
	}

	public k getConnectionResult() {
		return connectionResult;
	}


	/** Disconnects. */
	public void b() {
		accountName = null;
	}
}
