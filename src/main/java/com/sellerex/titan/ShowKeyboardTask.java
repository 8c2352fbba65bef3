/*
 * Focuses the game's text field and asks the input method to show the soft keyboard, recording in
 * VirtualKeyboardHandler.keyboardShown whether it appeared.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
  final VirtualKeyboardEditText editText;
  final GameApp app;

  ShowKeyboardTask(VirtualKeyboardEditText virtualKeyboardEditText, GameApp gameApp) {
    this.editText = virtualKeyboardEditText;
    this.app = gameApp;
  }

  @Override
  public final void run() {
    this.editText.requestFocus();
    InputMethodManager imm = (InputMethodManager) this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
    VirtualKeyboardHandler.keyboardShown = imm.showSoftInput(this.editText, 0);
    // If the plain request is refused, it tries again with SHOW_FORCED; the stored flag is what
    // onWindowFocusChanged checks before reopening the keyboard.
    if (!VirtualKeyboardHandler.keyboardShown) {
      VirtualKeyboardHandler.keyboardShown = imm.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
    }
  }
}
