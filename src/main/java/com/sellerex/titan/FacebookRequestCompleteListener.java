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
        // Error". A success with no request string also counts as cancelled. Duration 0 is
        // Toast.LENGTH_SHORT.
        if (ex != null) {
            if (!(ex instanceof FacebookOperationCanceledException)) {
                Toast.makeText(this.owner.app.getApplicationContext(), "Network Error", 0).show();
                return;
            }
        } else if (bundle.getString("request") != null) {
            Toast.makeText(this.owner.app.getApplicationContext(), "Request sent", 0).show();
            return;
        }
        Toast.makeText(this.owner.app.getApplicationContext(), "Request cancelled", 0).show();
    }
}
