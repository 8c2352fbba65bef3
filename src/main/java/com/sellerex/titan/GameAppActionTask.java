/*
 * Asks the game activity to refresh its system UI when run.
 */
package com.sellerex.titan;

final class GameAppActionTask implements Runnable {
	final GameApp app;

	GameAppActionTask(GameApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		this.app.updateSystemUi();
	}
}
