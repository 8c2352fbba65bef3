/*
 * Forwards each received alarm broadcast, with its context and intent, to DownloaderService.a
 * along with serviceClass. A NameNotFoundException from that call is ignored.
 */
package com.sellerex.titan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class TitanDownloaderAlarmReceiver extends BroadcastReceiver {

    private Class<?> serviceClass;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderService.a(context, intent, serviceClass);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
