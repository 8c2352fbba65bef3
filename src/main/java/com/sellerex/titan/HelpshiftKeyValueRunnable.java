package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftKeyValueRunnable implements Runnable {
    final String key;
    final String value;

    HelpshiftKeyValueRunnable(String str, String str2) {
        this.key = str;
        this.value = str2;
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
