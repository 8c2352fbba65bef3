/*
 * Runs setTextSilently with the stored text on the game's virtual keyboard field.
 */
package com.sellerex.titan;

final class SetInputTextTask implements Runnable {
	final GameApp gameApp;
	final String text;

	SetInputTextTask(GameApp gameApp, String text) {
		this.gameApp = gameApp;
		this.text = text;
	}

	@Override
	public final void run() {
		gameApp.getVirtualKeyboardEditText().setTextSilently(text);
	}
}
