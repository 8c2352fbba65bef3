/*
 * Holds a snapshot of the field's text taken on the UI thread and passes it to the game when run
 * on the game thread.
 */
package com.sellerex.titan;

final class InputTextChangedTask implements Runnable {
  final InputTextWatcher watcher;
  final String text;

  InputTextChangedTask(InputTextWatcher inputTextWatcher, String text) {
    this.watcher = inputTextWatcher;
    this.text = text;
  }

  @Override
  public final void run() {
    GameApp.inputTextChanged(this.text);
  }
}
