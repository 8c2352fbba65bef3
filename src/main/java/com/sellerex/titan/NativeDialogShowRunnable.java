/*
 * Creates a NativeDialogManager fragment and passes it the dialog text, three button labels and id
 * as arguments. It then shows the fragment through the app's fragment manager. After a successful
 * show, the fragment becomes NativeDialogManager.currentDialog and the GL view switches to drawing
 * only when dirty. If show throws, the error is reported to the debugger and both are left
 * unchanged.
 */
package com.sellerex.titan;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

final class NativeDialogShowRunnable implements Runnable {
    final String title;
    final String message;
    final String button1Label;
    final String button2Label;
    final String button3Label;
    final int id;
    final GameApp app;

    NativeDialogShowRunnable(String title, String message, String button1Label, String button2Label, String button3Label, int id, GameApp app) {
        this.title = title;
        this.message = message;
        this.button1Label = button1Label;
        this.button2Label = button2Label;
        this.button3Label = button3Label;
        this.id = id;
        this.app = app;
    }

    @Override
    public final void run() {
        NativeDialogManager nativeDialogManager = new NativeDialogManager();
        // setStyle must come before show, because the fragment applies its style when its dialog
        // is created.
        nativeDialogManager.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
        Bundle arguments = new Bundle();
        arguments.putString("title", this.title);
        arguments.putString("message", this.message);
        // The first label is stored under "button", not "button1", so any reader of these
        // arguments must use that key.
        arguments.putString("button", this.button1Label);
        arguments.putString("button2", this.button2Label);
        arguments.putString("button3", this.button3Label);
        // The id travels with the fragment so button presses can be reported against it.
        arguments.putInt("id", this.id);
        nativeDialogManager.setArguments(arguments);
        FragmentManager fragmentManager = this.app.getFragmentManager();
        try {
            nativeDialogManager.show(fragmentManager, "NativeDialog");
            // currentDialog and the render mode change only after show() succeeds. Drawing only
            // when dirty stops continuous GL drawing while the dialog is up.
            NativeDialogManager.currentDialog = nativeDialogManager;
            this.app.getGLSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
