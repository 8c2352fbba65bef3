package com.sellerex.titan;

import android.os.Process;

import java.io.IOException;

/**
 * Runs once in the background. It fills ApplicationUtil's advertising fields, then raises the
 * loaded flag.
 */
final class AdvertisingIdLoader extends Thread {
	@Override
	public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
		try {
	        // Defaults are set first, so any failure below leaves an empty id and limitTracking
	        // false.
	        ApplicationUtil.advertisingId = "";
            ApplicationUtil.limitTracking = false;
	        ApplicationUtil.advertisingInfo = com.google.android.gms.ads.a.a.a(GameApp.getInstance());
            
            if (ApplicationUtil.advertisingInfo != null) {
        		String id = ApplicationUtil.advertisingInfo.a();
        		if (id != null) {
        			ApplicationUtil.advertisingId = id;
        		}
        		ApplicationUtil.limitTracking = ! ApplicationUtil.advertisingInfo.b();
            }
		} catch (IOException e) {
            ApplicationUtil.advertisingInfo = null;
		} catch (com.google.android.gms.common.e e) {
            ApplicationUtil.advertisingInfo = null;
		} catch (Exception exception) {
			ApplicationUtil.advertisingInfo = null;
		}

        // Reached on every path, failures included, and only after the fields are written.
        ApplicationUtil.advertiserInfoReady.compareAndSet(false, true);
    }
}
