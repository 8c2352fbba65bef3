/*
 * Drives the game from the GL render thread. Each frame it first resets or initializes the native
 * game, then drains the input and events that other threads left on GameSurfaceView and the static
 * managers, and finally steps the game. All the flags and touch tables read here live on the
 * surface view, so the order inside onDrawFrame matters: reset comes before init, init before
 * start, and input before update. onSurfaceCreated marks a running game for reset when a new
 * surface is created, and onSurfaceChanged records the first size that fits the locked
 * orientation.
 */
package com.sellerex.titan;

import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {

	final GameSurfaceView surface;

	private int viewWidth;
	private int viewHeight;

	/**
	 * Keeps the first size it is given and ignores later ones, but still requests a re-init. For
	 * example, 1920x1080 followed by 1080x1920 keeps 1920x1080.
	 */
	private void setViewSize(int width, int height) {
		if (this.viewWidth == 0 && this.viewHeight == 0) {
			this.viewWidth = width;
			this.viewHeight = height;
		}
		this.surface.needsInit = true;
	}

	public GameRenderer(GameSurfaceView surfaceView) {
		this.surface = surfaceView;
	}

	@Override
	public final void onDrawFrame(GL10 unused) {
		if (surface.paused) {
			return;
		}

		if (!surface.surfaceReady) {
			return;
		}

		if (surface.needsReset) {
			surface.needsReset = false;
			surface.gameInitialized = false;
			surface.advertiserInfoRequested = false;
			// Clears the ready flag so init waits for a new advertiser lookup.
			ApplicationUtil.advertiserInfoReady.compareAndSet(true, false);
			GameApp.deinit();
		}

		if (surface.needsInit) {
			if (!surface.advertiserInfoRequested) {
				ApplicationUtil.requestAdvertiserInfoOnNewThread();
				surface.advertiserInfoRequested = true;
			}

			// Init waits until the native library is loaded and advertiser info has arrived. Until
			// then needsInit stays set and the frame returns early below.
			if (!surface.gameInitialized && GameApp.isNativeLibraryLoaded() && ApplicationUtil.advertiserInfoReady.get()) {
				surface.needsInit = false;

				if (surface.text == null) {
					surface.text = "";
				} else {
					surface.text = surface.text.trim();
				}

				surface.gameInitialized = GameApp.init(viewWidth, viewHeight, surface.text);
				if (!surface.gameInitialized) {
					throw new Error("Failed to initialize game");
				}
				// init consumes the text, so a later start only sees text that is set after this
				// point.
				surface.text = "";
			}
		}

		if (!surface.gameInitialized || surface.suspended) {
			return;
		}

		GameApp gameApp = GameApp.getInstance();

		if (surface.startRequested) {
			surface.startRequested = false;
			String urlHandlerText = surface.text;
			surface.text = "";
			if(urlHandlerText == null) {
				urlHandlerText = "";
			}

			GameApp.start(urlHandlerText);
		}

		Vector<String> nativeExceptions = gameApp.getDebuggerExceptions();
		int exceptionCount = nativeExceptions.size();
		// The count is read first, so exceptions added during the loop wait for the next frame.
		for (int n = 0; n < exceptionCount; ++n) {
			String exception = nativeExceptions.remove(0);
			GameApp.logDebuggerException(exception);
		}

		gameApp.getPurchaseManager().update();

		if (NativeDialogManager.dismissPending) {
			NativeDialogManager.dismissPending = false;
			GameApp.dialogDismissed(NativeDialogManager.dismissedDialogId, NativeDialogManager.dismissedButton);
		}

		NativeHTTPClientManager.getInstance().updateBeforeFrame();

		// dialogue visible - skip input and update
		if (NativeDialogManager.isDialogVisible()) {
			return;
		}

		if (surface.backPressed) {
			// If the native side does not handle back, the activity finishes and the frame ends.
			GameSurfaceView.clearBackPressed(surface, false);
			if (!GameApp.backButtonPressed()) {
				gameApp.finish();
				return;
			}
		}

		// Replays queued events into the slot table and returns each object to the pool for
		// onTouchEvent to reuse. Events queued after the count was read wait for the next frame.
		int touchEventsCount = surface.pendingTouches.size();
		for (int i = 0; i < touchEventsCount; ++i) {
			TouchEvent touch = surface.pendingTouches.remove(0);
			GameSurfaceView.handleTouchEvent(surface, touch);
			surface.touchPool.add(touch);
		}

		if (surface.touchesDirty) {
			surface.touchesDirty = false;

			GameApp.clearTouches();

			// Sends every live slot along with its index. The next loop then removes slots whose
			// finger lifted now that the game has seen them. Removal shifts later slots down,
			// which is why t is decremented, and it leaves touchesDirty set so the next frame
			// sends the shorter list.
			for (int t = 0; t < surface.touchCount; ++t) {
				TouchPoint touch = surface.touchSlots[t];
				GameApp.setTouch(touch.x, touch.y, touch.sequence, t);
			}

			for (int t = 0; t < surface.touchCount; ++t) {
				surface.touchSlots[t].reported = true;

				if (surface.touchSlots[t].released) {
					surface.removeTouchSlot(t);
					--t;
					surface.touchesDirty = true;
				}
			}
		}

		if (GCMIntentService.resultPending) {
			GCMIntentService.resultPending = false;
			GameApp.setPushNotificationValues(GCMIntentService.getErrorCode(), GCMIntentService.getID(),GCMIntentService.getErrorMessage());
		}

		// postUpdate still runs when update asks to quit, and finish comes after it.
		boolean shouldQuit = GameApp.update();
		gameApp.postUpdate();
		if (shouldQuit) {
			gameApp.finish();
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 unused, int width, int height) {
		GameApp gameApp = GameApp.getInstance();
		// A size is only taken if it fits the locked orientation, so a portrait size reported to a
		// landscape game is ignored. Any other mode takes every size.
		switch (gameApp.screenOrientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
				if (width >= height)
				{
					setViewSize(width, height);
				}
				break;

			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
				if (width <= height)
				{
					setViewSize(width, height);
				}
				break;

			default:
				setViewSize(width, height);
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// A new surface while the game is running makes the next frame deinit and init again, and
		// any pending start is dropped.
		if (surface.gameInitialized) {
			surface.needsReset = true;
			surface.startRequested = false;
		}

		surface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
}
