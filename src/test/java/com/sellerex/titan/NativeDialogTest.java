/*
 * Tests NativeDialogManager.showDialog, which shows an AlertDialog with title, message and up to
 * three buttons for dialog id 7. The pressed button reaches the engine on a frame as
 * dialogDismissed(7, n): positive gives 1, negative 2 and neutral 0. While the dialog shows,
 * touches on the game view are held back and only reach setTouch after it closes.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
	/**
	 * showDialog takes effect on the main looper, so it is idled before the latest dialog is
	 * fetched.
	 */
	private static AlertDialog show(String button1, String button2, String button3) {
		NativeDialogManager.showDialog("Quit?", "Progress is saved.", button1, button2, button3, 7);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the button, lets the main looper run the click's work and waits for the
	 * dialogDismissed engine call.
	 */
	private static String press(Host host, AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return host.awaitCall("dialogDismissed");
	}

	@Test
	public void pressOnFirstButtonReachesTheEngineOnTheNextFrame() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		AlertDialog dialog = show("Yes", "No", "Later");
		assertTrue(dialog.isShowing());
		assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
		assertEquals("Progress is saved.", shadowOf(dialog).getMessage().toString());
		assertEquals("dialogDismissed(7, 1)", press(host, dialog, DialogInterface.BUTTON_POSITIVE));
		assertFalse(NativeDialogManager.isDialogVisible());
	}

	@Test
	public void secondButtonGivesTwoAndThirdZero() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		assertEquals("dialogDismissed(7, 2)", press(host, show("Yes", "No", "Later"), DialogInterface.BUTTON_NEGATIVE));
		// Cleared so the second wait cannot match the first dialog's call.
		Engine.calls.clear();
		assertEquals("dialogDismissed(7, 0)", press(host, show("Yes", "No", "Later"), DialogInterface.BUTTON_NEUTRAL));
	}

	@Test
	public void emptyLabelsAreLeftOutAndNoInputIsHandedOnWhileItShows() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		// Buttons with empty labels are left out: they exist but are GONE.
		AlertDialog dialog = show("OK", "", "");
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

		long now = SystemClock.uptimeMillis();
		host.app.getGLSurfaceView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 6, 0));
		// Cleared after the touch so any call it caused would show up; two frames must then give
		// no engine call at all.
		Engine.calls.clear();
		host.frame();
		host.frame();
		assertTrue(Engine.calls.toString(), Engine.calls.isEmpty());
		press(host, dialog, DialogInterface.BUTTON_POSITIVE);
		// Once the dialog is closed, the held-back touch reaches setTouch at (5, 6).
		host.awaitCall("setTouch(5, 6");
	}
}
