/*
 * Listens for the soft keyboard's Done action on the game's text field and forwards it to the game
 * thread as an OK press.
 */
package com.sellerex.titan;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class InputEditorActionListener implements TextView.OnEditorActionListener {
  final VirtualKeyboardEditText editText;

  InputEditorActionListener(VirtualKeyboardEditText virtualKeyboardEditText) {
    this.editText = virtualKeyboardEditText;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // Returns false for every action, so the default editor action handling still runs after the
    // OK is posted.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      GameApp.getInstance().runOnGameThread(VirtualKeyboardEditText.okRunnable);
    }
    return false;
  }
}
