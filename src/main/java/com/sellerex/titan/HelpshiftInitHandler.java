/*
 * Handler that copies the Helpshift notification count from each message it receives into
 * HelpshiftTitan.notificationCount.
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class HelpshiftInitHandler extends Handler {
    final HelpshiftInitRunnable initTask;

    HelpshiftInitHandler(final HelpshiftInitRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        try {
            // Expects message.obj to be a Bundle holding an int under "value". Any other payload
            // throws, and the count is left unchanged.
            HelpshiftTitan.notificationCount = ((Bundle) message.obj).getInt("value");
        } catch (Exception ex) {}
    }
}
