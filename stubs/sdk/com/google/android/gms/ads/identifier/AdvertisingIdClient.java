/*
 * Stand-in for Google Play services' advertising id client: not the real library. It hands on to
 * com.google.android.gms.ads.a.a, so both give the same per-install id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdClient {
	/** The id and its tracking flag; a() and b() are the names com.google.android.gms.ads.a.a's callers use. */
	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		public Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTracking;
		}

		public String a() {
			return id;
		}

		/** Whether ad tracking is allowed. */
		public boolean b() {
			return !limitAdTracking;
		}
	}

	private AdvertisingIdClient() {
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		try {
			return com.google.android.gms.ads.a.a.a(context);
		} catch (com.google.android.gms.common.e e) {
			throw new GooglePlayServicesNotAvailableException(e.getMessage());
		}
	}
}
