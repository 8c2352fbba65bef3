package com.sellerex.titan;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftMapRunnable implements Runnable {
    final HashMap data;

    HelpshiftMapRunnable(HashMap data) {
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            // markResumePending(true) runs first, then ee.a with data. A throw from either is reported.
            HelpshiftTitan.markResumePending(true);
            ee.a(GameApp.getInstance(), this.data);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
