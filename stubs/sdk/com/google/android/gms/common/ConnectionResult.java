/*
 * Stand-in for Google Play services' connection result: not the real library. Its resolution is
 * the sign-in screen.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ConnectionResult {
	private final Intent resolution;

	public ConnectionResult(Context context) {
		this.resolution = new Intent("com.google.android.gms.SIGN_IN").setPackage("com.google.android.gms");
	}

	public boolean hasResolution() {
		return true;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(resolution, requestCode);
	}
}
