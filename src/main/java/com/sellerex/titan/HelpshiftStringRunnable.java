/*
 * Passes one string to ee.a when run. Exceptions are swallowed without being reported.
 */
package com.sellerex.titan;

import com.helpshift.ee;

final class HelpshiftStringRunnable implements Runnable {
    final String value;

    HelpshiftStringRunnable(final String value) {
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            ee.a(this.value);
        } catch (Exception ex) {}
    }
}
