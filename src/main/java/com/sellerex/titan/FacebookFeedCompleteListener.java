/*
 * Turns the outcome of a Facebook feed dialog into a short toast. A returned post id means the
 * story was posted, a cancellation means publishing was cancelled, and any other error is shown as
 * an error posting.
 */
package com.sellerex.titan;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

final class FacebookFeedCompleteListener implements WebDialog.OnCompleteListener {
    final FacebookDialogRunnable owner;

    FacebookFeedCompleteListener(final FacebookDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(final Bundle bundle, final FacebookException ex) {
        // A null error without post_id counts as cancelled, the same as a
        // FacebookOperationCanceledException.
        if (ex == null) {
            // Success is judged only by a non-null post_id in the result bundle. The bundle is
            // read only when there is no error.
            if (bundle.getString("post_id") != null) {
                // This toast uses the app itself as its context, while every other branch uses its
                // application context.
                Toast.makeText(this.owner.app, "Posted story", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.owner.app.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
            }
        } else if (ex instanceof FacebookOperationCanceledException) {
            Toast.makeText(this.owner.app.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.owner.app.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
        }
    }
}
