/*
 * Stand-in for Google Play services' advertising id client: not the real library. The id is made
 * once per install and kept in the app's preferences; ad tracking is not limited.
 */
package com.google.android.gms.ads.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public final class a {
	public static final class Info {
		private final String id;
		private final boolean limitAdTracking;

		Info(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		/** The advertising id. */
		public String a() {
			return id;
		}

		/** Whether ad tracking is allowed. */
		public boolean b() {
			return !limitAdTracking;
		}
	}

	private a() {
	}

	public static synchronized Info a(Context context) throws IOException, com.google.android.gms.common.e {
		if (context == null) {
			throw new com.google.android.gms.common.e("No context");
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
