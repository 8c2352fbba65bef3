package com.sellerex.titan;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftEventWithDataRunnable implements Runnable {
    final String eventName;
    final HashMap data;

    HelpshiftEventWithDataRunnable(String eventName, HashMap data) {
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public final void run() {
        // markResumePending(true) runs before ee.a. If it throws, ee.a is skipped and the exception is
        // reported.
        try {
            HelpshiftTitan.markResumePending(true);
            ee.a(GameApp.getInstance(), this.eventName, this.data);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
