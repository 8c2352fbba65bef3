/*
 * Stand-in for Google Play services' "not available" failure: not the real library.
 */
package com.google.android.gms.common;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
