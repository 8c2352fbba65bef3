/*
 * Looks up the device's advertising ID and limit-ad-tracking flag through Play services and hands
 * both to the tracker. The thread runs at background priority because the lookup blocks.
 */
package com.sellerex.titan;

import android.os.Process;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;

final class AdvertisingIdFetchTask implements Runnable {
	final MobileAppTracker tracker;

	AdvertisingIdFetchTask(MobileAppTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			// If any of the three caught failures occurs, the tracker gets no ID and no error is
			// reported.
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(GameApp.appContext);
			this.tracker.setGoogleAdvertisingId(info.getId(), info.isLimitAdTrackingEnabled());
		} catch (IOException e) {/* Do nothing */ } catch (GooglePlayServicesNotAvailableException e) {/* Do nothing */ } catch (GooglePlayServicesRepairableException e) {/* Do nothing */ }
	}
}
