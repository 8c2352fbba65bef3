/*
 * Text field that links the Android keyboard to the game: edits, selection changes and the Done
 * action are each posted to the game thread as tasks, while setTextSilently lets the game replace
 * the text without those edits coming back.
 */
package com.sellerex.titan;

import android.content.Context;
import android.widget.EditText;

final class VirtualKeyboardEditText extends EditText {
  static final Runnable okRunnable = new InputOkRunnable();
  /**
   * True only while setTextSilently runs; InputTextWatcher posts nothing while it is set.
   */
  boolean suppressWatcher;

  public VirtualKeyboardEditText(Context context) {
    super(context);
    this.setOnEditorActionListener(new InputEditorActionListener(this));
    this.addTextChangedListener(new InputTextWatcher(this));
  }

  public final void setTextSilently(String text) {
    this.suppressWatcher = true;
    // Both the clear and the append fire the watcher, and the flag makes it skip both; selection
    // callbacks do not check the flag and are still posted.
    this.getEditableText().clear();
    this.getEditableText().append(text);
    this.suppressWatcher = false;
  }

  @Override
  protected final void onSelectionChanged(int selStart, int selEnd) {
    GameApp.getInstance().runOnGameThread(new InputSelectionChangedTask(this, selStart, selEnd));
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // Reopens the keyboard when the window regains focus, but only if this field has focus and the
    // keyboard was shown the last time.
    if (hasWindowFocus && this.hasFocus() && VirtualKeyboardHandler.keyboardShown) {
      VirtualKeyboardHandler.showKeyboard();
    }
  }
}
