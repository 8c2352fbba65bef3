package com.sellerex.titan;

import android.content.res.Resources;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftInitRunnable implements Runnable {
    final String appId;
    final String apiKey;
    final String domain;

    HelpshiftInitRunnable(String str, final String str1, final String str2) {
        this.appId = str;
        this.apiKey = str1;
        this.domain = str2;
    }

    @Override
    public final void run() {
        // The handler is installed before initialisation, so it exists even if init throws.
        HelpshiftTitan.handler = new HelpshiftInitHandler(this);

        try {
            final HashMap<String, Object> config = new HashMap<String, Object>();
            config.put("enableInAppNotification", true);
            try {
                // getIdentifier returns 0 when no drawable named ic_notification exists; the
                // notificationIcon key is then left out.
                final int notification_icon = GameApp.getInstance().getResources().getIdentifier("ic_notification", "drawable", GameApp.getInstance().getPackageName());
                if (notification_icon != 0) {
                    config.put("notificationIcon", notification_icon);
                }
            } catch (Resources.NotFoundException e) {}

            // Any exception from this call or the one after it is reported, not rethrown.
            ee.a(GameApp.getInstance().getApplication(), this.appId, this.apiKey, this.domain, config);
            HelpshiftTitan.registerSdkCallback();
        } catch (Exception ignored) {
            GameApp.debuggerException(ignored);
        }
    }
}
