package com.sellerex.titan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The reinstall prompt's buttons: OK leaves the game; Uninstall asks the system to uninstall this
 * package, then leaves.
 */
final class ReinstallPromptListener implements DialogInterface.OnClickListener {
	final UnsatisfiedLinkDialogTask task;

	ReinstallPromptListener(UnsatisfiedLinkDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GameApp app = this.task.app;
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			app.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())));
		}
		app.finish();
	}
}
