package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftKeyValueRunnable implements Runnable {
    final String key;
    final String value;

    HelpshiftKeyValueRunnable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Forwards the key and value pair to ee.a; exceptions are reported.
     */
    @Override
    public final void run() {
        try {
            ee.a(this.key, this.value);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
