package com.sellerex.titan;

import com.helpshift.ee;

import java.util.HashMap;

final class HelpshiftMapUpdateRunnable implements Runnable {
    final HashMap data;

    HelpshiftMapUpdateRunnable(HashMap data) {
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            // Same as HelpshiftMapRunnable but calls ee.b. If markResumePending throws, ee.b is skipped.
            HelpshiftTitan.markResumePending(true);
            ee.b(GameApp.getInstance(), this.data);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
