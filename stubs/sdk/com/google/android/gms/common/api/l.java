/*
 * Stand-in for Google Play services' connection-failed listener: not the real library.
 */
package com.google.android.gms.common.api;

public interface l {
	void a(k connectionResult);
}
