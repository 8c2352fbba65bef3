/*
 * Shared runnable that reports the OK press to the game when run on the game thread.
 */
package com.sellerex.titan;

final class InputOkRunnable implements Runnable {
  @Override
  public final void run() {
    GameApp.inputOkPressed();
  }
}
