/*
 * Hosts the game in one activity. onCreate loads the native library, builds the GL view over an
 * input view, and creates the billing, HTTP, Google sign-in, Facebook and tracking helpers that
 * reach the activity through getInstance. Work for the engine is queued with runOnGameThread and
 * drained by postUpdate on the GL thread, and exceptions are logged and kept in a shared list. The
 * lifecycle callbacks feed the surface view: new intents set its text, resume and pause start and
 * stop it, and back presses are forwarded instead of closing the activity.
 */
package com.sellerex.titan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.mobileapptracker.MobileAppTracker;

import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game's activity: loads the engine library, lays out the GL view with the keyboard's input view
 * behind it, and holds the natives and the queue of tasks that run on the GL thread.
 */
public class GameApp extends Activity {
	static final String TAG = "Titan";
	static final int PURCHASE_REQUEST_CODE = 10000004;

	/**
	 * Null until the first onCreate; the static natives and helpers reach the activity through it.
	 */
	private static GameApp instance;
	static Context appContext;
	private static boolean nativeLibraryLoaded;
	/**
	 * A Vector because exceptions are added from worker and UI threads while another thread reads
	 * the list.
	 */
	private static final Vector<String> debuggerExceptions = new Vector<String>();

	/**
	 * Lock-free queue: any thread may add, and only postUpdate drains it.
	 */
	private final ConcurrentLinkedQueue<Runnable> gameThreadTasks = new ConcurrentLinkedQueue<Runnable>();
	private GameSurfaceView surfaceView;
	private VirtualKeyboardEditText virtualKeyboardEditText;
	private PurchaseManager purchaseManager;
	private boolean inForeground;
	MobileAppTracker tracker;

	int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	String gameName = "";

	public static native boolean init(int width, int height, String text);
	public static native void deinit();
	public static native void start(String text);
	public static native void stop();
	public static native boolean update();
	public static native boolean backButtonPressed();
	public static native void clearTouches();
	public static native void setTouch(int x, int y, int sequence, int index);
	public static native void dialogDismissed(int dialogId, int button);
	public static native void logDebuggerException(String exception);
	public static native void setPushNotificationValues(int errorCode, String id, String errorMessage);
	public static native void inputKeyboardDismissed();
	public static native void inputOkPressed();
	public static native void inputSelectionChanged(int selStart, int selEnd);
	public static native void inputTextChanged(String text);

	public static GameApp getInstance() {
		return instance;
	}

	public static boolean isNativeLibraryLoaded() {
		return nativeLibraryLoaded;
	}

	/**
	 * Logs the exception and keeps its text until the renderer hands it to the engine.
	 */
	public static void debuggerException(Throwable throwable) {
		String text = Log.getStackTraceString(throwable);
		Log.e(TAG, text);
		debuggerExceptions.add(text);
	}

	public static void debuggerWarning(String message) {
		Log.w(TAG, message);
	}

	final Vector<String> getDebuggerExceptions() {
		return debuggerExceptions;
	}

	/**
	 * Queues a task for the GL thread; postUpdate runs it after the next frame's update.
	 */
	public final void runOnGameThread(Runnable task) {
		gameThreadTasks.add(task);
	}

	final void postUpdate() {
		Runnable task;
		// Polls until empty, so a task queued by a running task also runs in this same call.
		while ((task = gameThreadTasks.poll()) != null) {
			task.run();
		}
	}

	public final PurchaseManager getPurchaseManager() {
		return purchaseManager;
	}

	public final GameSurfaceView getGLSurfaceView() {
		return surfaceView;
	}

	final VirtualKeyboardEditText getVirtualKeyboardEditText() {
		return virtualKeyboardEditText;
	}

	/** The push sender id. */
	public final String getPushSenderId() {
		return getString(R.string.gcm_sender_id);
	}

	/** Whether a push may be shown now: only while the game is not in front. */
	public final boolean isInBackground() {
		return !inForeground;
	}

	final void updateSystemUi() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so the helpers created below, and any native calls they trigger, find this
		// activity.
		instance = this;
		appContext = getApplicationContext();
		gameName = getString(R.string.app_name);
		try {
			// On failure the default UNSPECIFIED orientation stays.
			screenOrientation = getPackageManager().getActivityInfo(getComponentName(), 0).screenOrientation;
		} catch (PackageManager.NameNotFoundException e) {
			debuggerException(e);
		}

		try {
			System.loadLibrary("titan");
			nativeLibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			// Startup goes on without the library; the dialog is posted to the UI thread rather
			// than shown here.
			runOnUiThread(new UnsatisfiedLinkDialogTask(this));
		}

		FrameLayout layout = new FrameLayout(this);
		virtualKeyboardEditText = new VirtualKeyboardEditText(this);
		// Added first, so in the FrameLayout the GL view added next draws on top of it.
		layout.addView(virtualKeyboardEditText);
		surfaceView = new GameSurfaceView(this, 8, 8, 8, 0, 16, 0);
		layout.addView(surfaceView);
		setContentView(layout);
		// A launch URI reaches the engine as text; an intent without data gives an empty string.
		surfaceView.text = dataOf(getIntent());
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				runOnUiThread(new GameAppActionTask(GameApp.this));
			}
		});
		updateSystemUi();

		purchaseManager = new GooglePlayBillingManager(this, "");
		new NativeHTTPClientManager();
		new GoogleServiceClient(this);
		new NativeFacebookManager(this);
		tracker = new MobileAppTracker();
		new Thread(new AdvertisingIdFetchTask(tracker)).start();
	}

	private static String dataOf(Intent intent) {
		return intent != null && intent.getDataString() != null ? intent.getDataString() : "";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so later getIntent calls see this one rather than the launch
		// intent.
		setIntent(intent);
		surfaceView.text = dataOf(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		inForeground = true;
		surfaceView.onResume();
		surfaceView.startRequested = true;
		HelpshiftTitan.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared before the view pauses, so from here on isInBackground reports true.
		inForeground = false;
		surfaceView.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes the activity here; the surface view gets the
		// request instead.
		surfaceView.requestBackPress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed in order: the purchase code first, then Google sign-in, which claims
		// only its own two codes, then the active Facebook session.
		if (requestCode == PURCHASE_REQUEST_CODE) {
			purchaseManager.onActivityResult(resultCode, data);
		} else if (GoogleServiceClient.instance != null && GoogleServiceClient.instance.onActivityResult(requestCode, resultCode)) {
			return;
		} else if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Billing is released before the activity itself is torn down.
		purchaseManager.dispose();
		GCMIntentService.onDestroy(this);
		super.onDestroy();
	}
}
