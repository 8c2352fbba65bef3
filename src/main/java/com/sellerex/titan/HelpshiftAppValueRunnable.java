package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftAppValueRunnable implements Runnable {
    final GameApp activity;
    final String value;

    HelpshiftAppValueRunnable(final GameApp gameApp, final String s) {
        this.activity = gameApp;
        this.value = s;
    }

    @Override
    public final void run() {
        try {
            // Passes the GameApp held here, not GameApp.getInstance(), along with value.
            // Exceptions are ignored.
            ee.a(this.activity, this.value);
        } catch (Exception ignored) {}
    }
}
