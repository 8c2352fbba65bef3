/*
 * Tests the game activity, its surface view and renderer, and EncryptedPreferences under
 * Robolectric. launch() starts a Host with a VIEW intent whose URI becomes the launch text, and
 * the other test classes here start the game through it. Tests advance the game loop with
 * host.frame, or wait for a call with awaitCall and framesUntil, and check the engine calls
 * recorded in Engine.calls. The touch tests drive GameSurfaceView both through dispatched
 * MotionEvents and directly through handleTouchEvent and its slot table.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
	/**
	 * The URI string of this intent reaches the engine as the third argument of init.
	 */
	static Host launch() {
		return Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("titan://launch")));
	}

	@Test
	public void loopInitsWithLaunchTextOnceAdvertiserInfoIsReadyThenStarts() {
		// Reset to false so the loop has to wait for advertiser info before it calls init.
		ApplicationUtil.advertiserInfoReady.set(false);
		Host host = launch();
		assertEquals("init(1920, 1080, titan://launch)", host.awaitCall("init"));
		host.awaitCall("start");
		// start() must be the very next engine call after init.
		assertEquals(Engine.calls.indexOf("init(1920, 1080, titan://launch)") + 1, Engine.calls.indexOf("start()"));

		// After pause, a new intent and resume, that intent's URI is handed to start as its
		// argument.
		host.controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("titan://invite/7"))).resume();
		assertEquals("start(titan://invite/7)", host.awaitCall("start(titan"));
	}

	/**
	 * Builds a single-pointer event with down time and event time both set to now and no meta
	 * state.
	 */
	private static void touch(GameSurfaceView view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void touchReachesSetTouchAndItsReleaseIsReportedOnce() {
		Host host = launch();
		host.awaitCall("start");
		GameSurfaceView view = host.app.getGLSurfaceView();
		touch(view, MotionEvent.ACTION_DOWN, 100, 200);
		touch(view, MotionEvent.ACTION_UP, 100, 200);
		// Cleared after both events are dispatched, so only calls made by the four frames below
		// are counted.
		Engine.calls.clear();
		for (int i = 0; i < 4; i++) {
			host.frame();
		}
		// Four frames give one setTouch at (100, 200) and two clearTouches calls, and leave no
		// active touch.
		assertEquals(1, Engine.callsStartingWith("setTouch(100, 200, ").size());
		assertEquals(2, Engine.callsStartingWith("clearTouches").size());
		assertEquals(0, view.touchCount);
	}

	@Test
	public void backLeftUnhandledFinishesTheActivity() {
		Host host = launch();
		host.awaitCall("start");
		// The engine leaves back unhandled here, so after one frame the activity is finishing.
		host.app.onBackPressed();
		host.frame();
		assertTrue(Engine.calls.contains("backButtonPressed()"));
		assertTrue(host.app.isFinishing());
	}

	@Test
	public void reinstallPromptShowsTheGameNameAndUninstallAsksTheSystem() {
		Host host = launch();
		// Runs the task directly; the message must begin with the game name and contain no
		// unreplaced {GAME} placeholder.
		new UnsatisfiedLinkDialogTask(host.app).run();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.startsWith("Titan ") && !message.contains("{GAME}"));
		// The negative button starts an ACTION_DELETE intent for the app's own package and
		// finishes the activity; idling the main looper lets the click's posted work run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.sellerex.titan", uninstall.getDataString());
		assertTrue(host.app.isFinishing());
	}

	@Test
	public void encryptedPreferencesKeepReturnAndRemoveAValue() {
		Host host = launch();
		EncryptedPreferences preferences = new EncryptedPreferences(host.app, "secure", "password", true);
		preferences.putEncrypted("coins", "1200");
		assertEquals("1200", preferences.getDecrypted("coins"));
		SharedPreferences stored = host.app.getSharedPreferences("secure", Context.MODE_PRIVATE);
		// Neither the plain key nor the plain value may appear anywhere in the stored map.
		assertFalse(stored.getAll().toString().contains("1200") || stored.getAll().toString().contains("coins"));
		preferences.removeKey("coins");
		// A key with no entry reads as "", not null, and removal leaves the file empty.
		assertEquals("", preferences.getDecrypted("coins"));
		assertTrue(stored.getAll().isEmpty());
	}

	@Test
	public void equalValuesAreStoredApartAndValuesStoredBeforeStillRead() {
		Host host = launch();
		EncryptedPreferences preferences = new EncryptedPreferences(host.app, "secure", "password", true);
		preferences.putEncrypted("coins", "1200");
		preferences.putEncrypted("gems", "1200");
		SharedPreferences stored = host.app.getSharedPreferences("secure", Context.MODE_PRIVATE);
		// Two equal plaintexts under different keys are stored as two different values.
		assertEquals(2, new java.util.HashSet<>(stored.getAll().values()).size());
		assertEquals("1200", preferences.getDecrypted("gems"));

		// Writes a fixed encoded pair straight into the file; reading coins must then give 1200,
		// so entries in this stored form stay readable.
		stored.edit().putString("a/mpMnBVhoyLt7+faHHU/Q==", "75G3W7ukjv+LjL59OWjU7w==").commit();
		assertEquals("1200", preferences.getDecrypted("coins"));
	}

	@Test
	public void undecodableStoredValueReadsEmptyAndIsRemoved() {
		Host host = launch();
		EncryptedPreferences preferences = new EncryptedPreferences(host.app, "secure", "password", true);
		preferences.putEncrypted("coins", "1200");
		SharedPreferences stored = host.app.getSharedPreferences("secure", Context.MODE_PRIVATE);
		// The file holds only the coins entry here, so the first key is its encoded key.
		String key = stored.getAll().keySet().iterator().next();
		// With a stored value the class cannot decrypt, the read returns "" and the entry is
		// removed.
		stored.edit().putString(key, "AAAA").commit();
		assertEquals("", preferences.getDecrypted("coins"));
		assertFalse(stored.contains(key));
	}

	/**
	 * Builds a TouchEvent with action and pointer id set directly, skipping MotionEvent; 0, 1 and
	 * 3 are the MotionEvent codes for down, up and cancel.
	 */
	private static TouchEvent event(GameSurfaceView view, int action, int pointerId) {
		TouchEvent event = new TouchEvent(view);
		event.action = action;
		event.pointerId = pointerId;
		return event;
	}

	@Test
	public void tenthTouchReusesAReleasedSlotAndCancelClearsAll() {
		Host host = launch();
		GameSurfaceView view = host.app.getGLSurfaceView();
		// Pointers 0 to 9 fill all ten slots, so pointer 10 gets no slot and findTouchSlot returns
		// -1.
		for (int id = 0; id < 10; id++) {
			GameSurfaceView.handleTouchEvent(view, event(view, 0, id));
		}
		GameSurfaceView.handleTouchEvent(view, event(view, 0, 10));
		assertEquals(-1, view.findTouchSlot(10));
		// After pointer 3 is released, pointer 11 lands in slot 9 and the count is back at 10; a
		// cancel for any pointer then clears every touch.
		GameSurfaceView.handleTouchEvent(view, event(view, 1, 3));
		GameSurfaceView.handleTouchEvent(view, event(view, 0, 11));
		assertEquals(10, view.touchCount);
		assertEquals(-1, view.findTouchSlot(3));
		assertEquals(9, view.findTouchSlot(11));
		GameSurfaceView.handleTouchEvent(view, event(view, 3, 0));
		assertEquals(0, view.touchCount);
	}

	@Test
	public void sizesAgainstTheLockedOrientationAreIgnored() {
		Host host = launch();
		GameSurfaceView view = host.app.getGLSurfaceView();
		GameRenderer renderer = new GameRenderer(view);
		// needsInit is cleared first, so only the size changes below can set it.
		view.needsInit = false;
		// A portrait size leaves needsInit untouched, while a landscape size sets it.
		renderer.onSurfaceChanged(null, 1080, 1920);
		assertFalse(view.needsInit);
		renderer.onSurfaceChanged(null, 1280, 720);
		assertTrue(view.needsInit);
	}

	@Test
	public void lostGlContextDeinitsAndInitsAgain() {
		Host host = launch();
		host.awaitCall("start");
		// A second onSurfaceCreated after start acts as a lost GL context: the engine gets deinit
		// and then a second init, this time with empty launch text.
		host.renderer.onSurfaceCreated(null, null);
		host.renderer.onSurfaceChanged(null, 1920, 1080);
		host.awaitCall("deinit");
		host.framesUntil(() -> Engine.callsStartingWith("init(").size() == 2);
		assertTrue(Engine.calls.indexOf("deinit()") < Engine.calls.lastIndexOf("init(1920, 1080, )"));
	}
}
