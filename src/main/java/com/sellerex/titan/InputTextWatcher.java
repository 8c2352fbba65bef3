/*
 * Watches the game's text field and posts the full text to the game thread after each edit.
 */
package com.sellerex.titan;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
  final VirtualKeyboardEditText editText;

  InputTextWatcher(VirtualKeyboardEditText virtualKeyboardEditText) {
    this.editText = virtualKeyboardEditText;
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // setTextSilently sets the flag, so text pushed in by the game is not echoed back; toString
    // copies the text now, before later edits change it.
    if (!this.editText.suppressWatcher) {
      GameApp.getInstance().runOnGameThread(new InputTextChangedTask(this, editable.toString()));
    }
  }
}
