/*
 * Turns the outcome of a Facebook request dialog into a toast. It shows "Request sent" when the
 * result bundle holds a request id. Any failure other than a cancellation shows a network error.
 * Everything else shows "Request cancelled".
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class FacebookRequestCompleteListener implements WebDialog.OnCompleteListener {
    final FacebookDialogRunnable owner;

    FacebookRequestCompleteListener(final FacebookDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(final Bundle bundle, final FacebookException ex) {
        // A cancellation falls through to "Request cancelled", and other errors show "Network
        // Error". A success with no request string also counts as cancelled.
        if (ex != null) {
            // Only non-cancel errors return early here, so the shared message at the end needs no
            // second cancel check.
            if (!(ex instanceof FacebookOperationCanceledException)) {
                Toast.makeText(this.owner.app.getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (bundle.getString("request") != null) {
            Toast.makeText(this.owner.app.getApplicationContext(), "Request sent", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.owner.app.getApplicationContext(), "Request cancelled", Toast.LENGTH_SHORT).show();
    }
}
