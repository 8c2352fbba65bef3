/*
 * Stand-in for the expansion-file downloader library: not the real library. The alarm starts the
 * given downloader service when there is one.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DownloaderService {
	public static void a(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		if (serviceClass == null) {
			return;
		}
		ComponentName service = new ComponentName(context, serviceClass);
		context.getPackageManager().getServiceInfo(service, 0);
		context.startService(new Intent(intent).setComponent(service));
	}
}
