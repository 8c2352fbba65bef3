/*
 * Stand-in for Google Play services' advertising id client: not the real library. The id is made
 * once per install and kept in the app's preferences; ad tracking is not limited.
 */
package com.google.android.gms.ads.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.UUID;

public final class a {
	private a() {
	}

	public static synchronized AdvertisingIdClient.Info a(Context context) throws IOException, com.google.android.gms.common.e {
		if (context == null) {
			throw new com.google.android.gms.common.e("No context");
		}
		SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.ads", Context.MODE_PRIVATE);
		String id = preferences.getString("adid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("adid", id).commit();
		}
		return new AdvertisingIdClient.Info(id, false);
	}
}
