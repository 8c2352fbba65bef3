/*
 * Passes HelpshiftTitan.handler and a new Handler, bound to the running thread's looper, to ee.a.
 * Any exception is ignored.
 */
package com.sellerex.titan;

import android.os.Handler;

import com.helpshift.ee;

final class HelpshiftInitHandlerRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            ee.a(HelpshiftTitan.handler, new Handler());
        } catch (Exception ex) {}
    }
}
