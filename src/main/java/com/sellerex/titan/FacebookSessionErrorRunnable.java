package com.sellerex.titan;

import com.facebook.SessionState;

/**
 * A session that closed with an error: the error is reported, then the logout.
 */
final class FacebookSessionErrorRunnable implements Runnable {
	final FacebookSessionCallback callback;
	final SessionState state;
	final Exception exception;

	FacebookSessionErrorRunnable(FacebookSessionCallback callback, SessionState state, Exception exception) {
		this.callback = callback;
		this.state = state;
		this.exception = exception;
	}

	@Override
	public final void run() {
		GameApp.debuggerException(this.exception);
		NativeFacebookManager.facebookLogout();
	}
}
