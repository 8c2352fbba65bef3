package com.sellerex.titan;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The advertiser info that the engine's init waits for, filled by AdvertisingIdLoader.
 */
public final class ApplicationUtil {
	static String advertisingId = "";
	static boolean limitTracking;
	static com.google.android.gms.ads.identifier.AdvertisingIdClient.Info advertisingInfo;
	static final AtomicBoolean advertiserInfoReady = new AtomicBoolean(false);

	private ApplicationUtil() {
	}

	static void requestAdvertiserInfoOnNewThread() {
		new AdvertisingIdLoader().start();
	}
}
