/*
 * Builds and shows a Facebook web dialog when run: an app-request dialog or a feed-post dialog,
 * depending on dialogType. Each kind gets its own completion listener. Both listeners are created
 * with this runnable so they can reach the app for their toasts. Nothing is built unless the given
 * session exists and is open. A FacebookException thrown while building or showing is reported to
 * the debugger and does not propagate.
 */
package com.sellerex.titan;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

public final class FacebookDialogRunnable implements Runnable {
    final GameApp app;
    final Session session;
    final Bundle params;
    final FacebookDialogType dialogType;
    /**
     * Both listeners are made once per runnable, so a dialog shown by this instance reports back
     * through the same owner.
     */
    private WebDialog.OnCompleteListener requestsListener = new FacebookRequestCompleteListener(this);
    private WebDialog.OnCompleteListener feedListener = new FacebookFeedCompleteListener(this);

    public FacebookDialogRunnable(final GameApp app, final Session session, final Bundle params, final FacebookDialogType dialogType) {
        this.app = app;
        this.session = session;
        this.params = params;
        this.dialogType = dialogType;
    }

    @Override
    public final void run() {
        // A null or closed session makes run a silent no-op, with no toast and no report.
        if (session != null && session.isOpened()) {
            try {
                WebDialog webDialog = null;
                switch (this.dialogType) {
                    case RequestsDialog:
                        webDialog = new WebDialog.RequestsDialogBuilder(this.app, this.session, this.params).build();
                        webDialog.setOnCompleteListener(this.requestsListener);
                        break;
                    case FeedDialog:
                        webDialog = new WebDialog.FeedDialogBuilder(this.app, this.session, this.params).build();
                        webDialog.setOnCompleteListener(this.feedListener);
                        break;
                }
                webDialog.show();
            } catch (FacebookException e) {
                GameApp.debuggerException(e);
            }
        }
    }
}
