/*
 * Calls HelpshiftTitan.registerSdkCallback when run, with no arguments or state of its own.
 */
package com.sellerex.titan;

final class HelpshiftFlushRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // A failure is reported, not dropped.
            HelpshiftTitan.registerSdkCallback();
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
