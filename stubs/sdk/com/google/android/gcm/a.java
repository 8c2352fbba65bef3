/*
 * Stand-in for the GCM client library's registrar: not the real library. Registering makes an id
 * of its own, stores it and delivers it to the app's GCMIntentService as a registration intent.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class a {
	private a() {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	private static void deliver(Context context, Intent intent) {
		context.startService(intent.setAction(GCMBaseIntentService.REGISTRATION)
				.setComponent(new ComponentName(context, context.getPackageName() + ".GCMIntentService")));
	}

	/** The stored registration id, or "". */
	public static String c(Context context) {
		return preferences(context).getString("regId", "");
	}

	/** Checks that the manifest declares the app's GCMIntentService. */
	public static void d(Context context) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, context.getPackageName() + ".GCMIntentService"), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("GCMIntentService is not declared in the manifest", e);
		}
	}

	/** Registers for the given senders. */
	public static void a(Context context, String... senderIds) {
		String id = "APA91" + UUID.randomUUID().toString().replace("-", "");
		preferences(context).edit().putString("regId", id).commit();
		deliver(context, new Intent().putExtra("registration_id", id));
	}

	/** Unregisters. */
	public static void a(Context context) {
		preferences(context).edit().remove("regId").commit();
		deliver(context, new Intent().putExtra("unregistered", context.getPackageName()));
	}
}
