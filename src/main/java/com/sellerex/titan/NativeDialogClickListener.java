/*
 * Maps the pressed dialog button to a number and reports it to the manager together with the
 * manager's dialog id.
 */
package com.sellerex.titan;

import android.content.DialogInterface;

final class NativeDialogClickListener implements DialogInterface.OnClickListener {
    final NativeDialogManager manager;

    NativeDialogClickListener(NativeDialogManager nativeDialogManager) {
        this.manager = nativeDialogManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // BUTTON1 becomes 1 and BUTTON2 becomes 2. Any other value, including BUTTON3, stays 0.
        int button = 0;
        if (which == DialogInterface.BUTTON1) {
            button = 1;
        } else if (which == DialogInterface.BUTTON2) {
            button = 2;
        }
        this.manager.onButtonPressed(this.manager.dialogId, button);
    }
}
