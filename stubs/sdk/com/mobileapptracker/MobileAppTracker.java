/*
 * Stand-in for the MobileAppTracker attribution SDK: not the real library. It keeps the
 * advertising id and flag it is given.
 */
package com.mobileapptracker;

public class MobileAppTracker {
	public volatile String googleAdvertisingId;
	public volatile boolean limitAdTracking;

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
		this.limitAdTracking = limitAdTracking;
		this.googleAdvertisingId = id;
	}
}
