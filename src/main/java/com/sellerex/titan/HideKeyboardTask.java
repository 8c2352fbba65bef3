/*
 * Hides the soft keyboard for the game's input field and drops its focus. It can also tell the
 * native game that the keyboard was dismissed, and then refreshes the system UI.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTask implements Runnable {
	final GameApp gameApp;
	final boolean notifyDismissed;

	HideKeyboardTask(GameApp gameApp, boolean notifyDismissed) {
		this.gameApp = gameApp;
		this.notifyDismissed = notifyDismissed;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager)gameApp.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If either the input service or the field is missing, nothing runs, including the
		// notification.
		if (imm != null) {
			VirtualKeyboardEditText keyboard = gameApp.getVirtualKeyboardEditText();
			if (keyboard != null) {
				imm.hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
				keyboard.clearFocus();
				if (notifyDismissed) {
					GameApp.inputKeyboardDismissed();
				}
				gameApp.updateSystemUi();
			}
		}
	}
}
