package com.sellerex.titan;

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
    InputMethodManager imm = (InputMethodManager) this.app.getSystemService("input_method");
    VirtualKeyboardHandler.dismissPending = imm.showSoftInput(this.editText, 0);
    if (!VirtualKeyboardHandler.dismissPending) {
      VirtualKeyboardHandler.dismissPending = imm.showSoftInput(this.editText, 2);
    }
  }
}
