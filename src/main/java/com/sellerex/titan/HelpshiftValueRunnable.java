/*
 * Passes one string to ee.b when run. Exceptions are swallowed without being reported.
 */
package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftValueRunnable implements Runnable {
    final String value;

    HelpshiftValueRunnable(final String value) {
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            ee.b(this.value);
        } catch (Exception ex) {}
    }
}
