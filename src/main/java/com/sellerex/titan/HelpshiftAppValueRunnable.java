/*
 * Passes the activity and a string value to the Helpshift call ee.a when run. Any exception it
 * throws is ignored without a report.
 */
package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftAppValueRunnable implements Runnable {
    final GameApp activity;
    final String value;

    HelpshiftAppValueRunnable(final GameApp activity, final String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            ee.a(this.activity, this.value);
        } catch (Exception ignored) {}
    }
}
