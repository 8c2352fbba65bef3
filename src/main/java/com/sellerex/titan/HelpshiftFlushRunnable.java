package com.sellerex.titan;

final class HelpshiftFlushRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // Unlike most Helpshift runnables here, this reports a failure instead of silently
            // dropping it.
            HelpshiftTitan.registerSdkCallback();
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
