/*
 * Passes one string to ee.c when run. Exceptions are swallowed without being reported.
 */
package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftTextRunnable implements Runnable {
    final String value;

    HelpshiftTextRunnable(final String value) {
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            ee.c(this.value);
        } catch (Exception ex) {}
    }
}
