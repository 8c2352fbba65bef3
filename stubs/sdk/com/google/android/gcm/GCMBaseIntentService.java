/*
 * Stand-in for the GCM client library's intent service: not the real library. It hands the
 * registration, message, error and unregistration intents to the methods a subclass overrides.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	/** Unregistered. */
	public abstract void a();

	/** Registered with the given id. */
	public abstract void c(String registrationId);

	/** An error that retrying won't mend. */
	public abstract void b(String error);

	/** An error that a later retry may mend; true to retry. */
	public abstract boolean a(String error);

	/** A message. */
	public abstract void a(Context context, Intent intent);

	@Override
	public final void onHandleIntent(Intent intent) {
		if (RECEIVE.equals(intent.getAction())) {
			a(this, intent);
		} else if (REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			if (intent.getStringExtra("registration_id") != null) {
				c(intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				a();
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				a(error);
			} else {
				b(error);
			}
		}
	}
}
