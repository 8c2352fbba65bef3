/*
 * Looks up the Google Play services advertising id and ad-tracking limit on a background-priority
 * thread, stores them in ApplicationUtil, then raises advertiserInfoReady once finished, whether
 * or not the lookup worked.
 */
package com.sellerex.titan;

import android.os.Process;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

final class AdvertisingIdLoader extends Thread {
	@Override
	public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
		try {
	        // Defaults are set first so that, if the lookup throws, the id stays empty and
	        // tracking stays unlimited.
	        ApplicationUtil.advertisingId = "";
            ApplicationUtil.limitTracking = false;
	        ApplicationUtil.advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(GameApp.getInstance());
            
            if (ApplicationUtil.advertisingInfo != null) {
        		String id = ApplicationUtil.advertisingInfo.getId();
        		if (id != null) {
        			ApplicationUtil.advertisingId = id;
        		}
        		ApplicationUtil.limitTracking = ApplicationUtil.advertisingInfo.isLimitAdTrackingEnabled();
            }
		} catch (IOException e) {
            ApplicationUtil.advertisingInfo = null;
		} catch (GooglePlayServicesNotAvailableException e) {
            ApplicationUtil.advertisingInfo = null;
		} catch (Exception exception) {
			ApplicationUtil.advertisingInfo = null;
		}

        // Raised only after every field above is written; compareAndSet leaves the flag set if it
        // was already true.
        ApplicationUtil.advertiserInfoReady.compareAndSet(false, true);
    }
}
