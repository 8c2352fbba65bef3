/*
 * Stand-in for the Helpshift SDK's date formats: not the real library. d parses a message's date,
 * e shows it.
 */
package com.helpshift.i;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class w {
	public static final DateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	public static final DateFormat e = new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.US);

	static {
		d.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private w() {
	}
}
