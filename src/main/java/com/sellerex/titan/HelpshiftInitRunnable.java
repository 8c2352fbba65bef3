/*
 * Installs the notification-count handler in HelpshiftTitan, then initialises Helpshift with the
 * API key, domain, app id and a config map. After that it registers the SDK callback. The config
 * always enables in-app notifications and adds a notification icon only when a drawable named
 * ic_notification exists. Any exception during setup is reported to the debugger.
 */
package com.sellerex.titan;

import android.content.res.Resources;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftInitRunnable implements Runnable {
    final String apiKey;
    final String domain;
    final String appId;

    HelpshiftInitRunnable(String apiKey, final String domain, final String appId) {
        this.apiKey = apiKey;
        this.domain = domain;
        this.appId = appId;
    }

    @Override
    public final void run() {
        // Assigned before the try, so the handler is in place even if initialisation later throws.
        HelpshiftTitan.handler = new HelpshiftInitHandler(this);

        try {
            final HashMap<String, Object> config = new HashMap<String, Object>();
            config.put("enableInAppNotification", true);
            try {
                final int notificationIcon = GameApp.getInstance().getResources().getIdentifier("ic_notification", "drawable", GameApp.getInstance().getPackageName());
                // getIdentifier returns 0 when no such drawable exists, and the icon key is then
                // left out so Helpshift keeps its default.
                if (notificationIcon != 0) {
                    config.put("notificationIcon", notificationIcon);
                }
            } catch (Resources.NotFoundException e) {}

            ee.a(GameApp.getInstance().getApplication(), this.apiKey, this.domain, this.appId, config);
            // Registration runs only after ee.a returns normally; a throw from ee.a skips it.
            HelpshiftTitan.registerSdkCallback();
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
