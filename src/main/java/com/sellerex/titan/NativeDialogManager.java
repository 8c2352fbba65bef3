/*
 * Shows one alert that native code asks for and hands the pressed button back through static
 * fields. showDialog posts the build onto the UI thread, and onCreateDialog reads the title, the
 * message, the id and up to three labels from the fragment's arguments.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The dialog native code shows. A press is kept here until the next frame hands it to the engine
 * as dialogDismissed(id, button); while a dialog shows, frames skip input and update.
 */
public final class NativeDialogManager extends DialogFragment {
    /**
     * Volatile because isDialogVisible is called from threads other than the UI thread.
     */
    static volatile NativeDialogManager currentDialog;
    static volatile boolean dismissPending;
    static volatile int dismissedDialogId;
    static volatile int dismissedButton;

    int dialogId;

    public static void showDialog(String title, String message, String button1Label, String button2Label, String button3Label, int id) {
        GameApp app = GameApp.getInstance();
        app.runOnUiThread(new NativeDialogShowRunnable(title, message, button1Label, button2Label, button3Label, id, app));
    }

    static boolean isDialogVisible() {
        return currentDialog != null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        this.dialogId = arguments.getInt("id");
        // Not cancelable, so Back or a tap outside cannot close it without a button result.
        setCancelable(false);
        NativeDialogClickListener listener = new NativeDialogClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(arguments.getString("title"));
        builder.setMessage(arguments.getString("message"));
        // A missing or empty label gets no button; with only "button" set, the dialog has a single
        // positive button.
        if (hasLabel(arguments, "button")) {
            builder.setPositiveButton(arguments.getString("button"), listener);
        }
        if (hasLabel(arguments, "button2")) {
            builder.setNegativeButton(arguments.getString("button2"), listener);
        }
        if (hasLabel(arguments, "button3")) {
            builder.setNeutralButton(arguments.getString("button3"), listener);
        }
        return builder.create();
    }

    private static boolean hasLabel(Bundle arguments, String key) {
        String label = arguments.getString(key);
        return label != null && !label.isEmpty();
    }

    final void onButtonPressed(int id, int button) {
        dismissedDialogId = id;
        dismissedButton = button;
        currentDialog = null;
        dismissAllowingStateLoss();
        // Continuous rendering is restored so frames keep running and the next one can pick up the
        // press.
        GameApp.getInstance().getGLSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Written last: as a volatile write, it makes the id and button set above visible to any
        // thread that reads the flag as true.
        dismissPending = true;
    }
}
