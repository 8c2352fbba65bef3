/*
 * Carries the selection start and end captured on the UI thread and reports them to the game when
 * run on the game thread.
 */
package com.sellerex.titan;

final class InputSelectionChangedTask implements Runnable {
  final VirtualKeyboardEditText editText;
  final int selStart;
  final int selEnd;

  InputSelectionChangedTask(VirtualKeyboardEditText virtualKeyboardEditText, int selStart, int selEnd) {
    this.editText = virtualKeyboardEditText;
    this.selStart = selStart;
    this.selEnd = selEnd;
  }

  @Override
  public final void run() {
    GameApp.inputSelectionChanged(this.selStart, this.selEnd);
  }
}
