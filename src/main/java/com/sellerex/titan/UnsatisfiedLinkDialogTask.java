/*
 * Shows a modal prompt built from a string resource, with {GAME} replaced by the game's name. The
 * prompt offers OK and Uninstall buttons that share one ReinstallPromptListener.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UnsatisfiedLinkDialogTask implements Runnable {

	final GameApp app;

	UnsatisfiedLinkDialogTask(GameApp app) {
		this.app = app;
	}

	@Override
	public final void run() {
		final DialogInterface.OnClickListener listener = new ReinstallPromptListener(this);
		String err = this.app.getResources().getString(R.string.UnsatisfiedLinkErrorReinstallPrompt);
		err = err.replace("{GAME}", this.app.gameName);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.app);
		builder.setMessage(err);
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Uninstall", listener);
		// Not cancelable, so back or an outside tap cannot dismiss it and the user must choose a
		// button.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();

		dialog.show();
	}

}
