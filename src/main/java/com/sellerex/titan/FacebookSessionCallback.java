/*
 * Reacts to Facebook session status changes by moving NativeFacebookManager to a new state. A
 * token update applies the manager's pending state if one is set. An opened session moves to the
 * opened state. A session that is not open is handed to the game thread, either as an error task
 * or as a logout task. The OPENING state changes nothing.
 */
package com.sellerex.titan;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final NativeFacebookManager manager;

    FacebookSessionCallback(final NativeFacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Session session, SessionState sessionState, Exception exception) {
        if (sessionState.equals(SessionState.OPENED_TOKEN_UPDATED)) {

            // With no pending state, a token update counts as a plain open.
            if (manager.pendingState != NativeFacebookManager.STATE_NONE)
                NativeFacebookManager.setState(manager, manager.pendingState);
            else
                NativeFacebookManager.setState(manager, NativeFacebookManager.STATE_OPENED);
        } else if (!sessionState.equals(SessionState.OPENING)) {
            if (session.isOpened()) {
                // A missing token only logs a warning; the state still moves to opened.
                if (!NativeFacebookManager.hasAccessToken(manager)) {
                    GameApp.debuggerWarning("Facebook session opened but there is no access token");
                }
                NativeFacebookManager.setState(manager, NativeFacebookManager.STATE_OPENED);
            } else if (exception != null) {
                manager.app.runOnGameThread(new FacebookSessionErrorRunnable(this, sessionState, exception));
            } else {
                manager.app.runOnGameThread(new FacebookLogoutTask(this));
            }
        }
    }
}
