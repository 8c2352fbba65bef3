/*
 * Holds a notification's pending intent, tag, title, message and code, with the strings starting
 * empty.
 */
package com.sellerex.titan;

import android.app.PendingIntent;

final class PendingNotification {
	PendingIntent pendingIntent;

	String tag = "";
	String title = "";
	String message = "";

	int code;

	private PendingNotification() {
	}

	PendingNotification(byte marker) {
		this();
	}
}
