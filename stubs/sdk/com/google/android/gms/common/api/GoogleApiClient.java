/*
 * Stand-in for Google Play services' API client: not the real library. Connecting succeeds when
 * the system property "gms.account" names the signed-in account; with none, it fails with a
 * result whose resolution is the sign-in screen.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult connectionResult);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private volatile String accountName;
	private ConnectionResult connectionResult;

	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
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
					connectionResult = new ConnectionResult(context);
					failedListener.onConnectionFailed(connectionResult);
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

	public ConnectionResult getConnectionResult() {
		return connectionResult;
	}

	public void disconnect() {
		accountName = null;
	}
}
