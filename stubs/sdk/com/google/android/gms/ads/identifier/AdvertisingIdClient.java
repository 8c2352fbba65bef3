/*
 * Stand-in for Google Play services' advertising id client: not the real library. The id is made
 * once per install and kept in the app's preferences; ad tracking is not limited.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {
	/** The id and its tracking flag. */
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
	}

	private AdvertisingIdClient() {
	}

	public static synchronized Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (context == null) {
			throw new GooglePlayServicesNotAvailableException("No context");
		}
		SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.ads", Context.MODE_PRIVATE);
		String id = preferences.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("adid", id).commit();
		}
		return new Info(id, false);
	}
}
