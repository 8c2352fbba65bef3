/*
 * GL surface view that gathers input on the UI thread and hands it to GameRenderer on the render
 * thread. onTouchEvent turns each MotionEvent into pooled TouchEvent objects queued in
 * pendingTouches. The renderer replays these through handleTouchEvent into a table of ten
 * TouchPoint slots, where the first touchCount entries are the live touches. The fields here are
 * the flags that this view and the renderer both read and write, such as needsInit and
 * startRequested. The lifecycle overrides keep paused and surfaceReady in step with the GL thread
 * and stop the native game on pause.
 */
package com.sellerex.titan;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Vector;

public final class GameSurfaceView extends GLSurfaceView {

	private final GameRenderer renderer;

	/**
	 * Recycled TouchEvent objects, which the renderer returns after each replay.
	 */
	public final Vector<TouchEvent> touchPool = new Vector<TouchEvent>(10);
	public final Vector<TouchEvent> pendingTouches = new Vector<TouchEvent>(10);
	/**
	 * Slots 0 to touchCount-1 are live and in order. Slots past touchCount keep their objects for
	 * reuse, so the array never holds null.
	 */
	public final TouchPoint[] touchSlots = new TouchPoint[10];

	public int touchCount;
	public boolean touchesDirty;
	boolean backPressed;
	/**
	 * Incremented before each new touch is assigned, so the first touch gets 2.
	 */
	int touchSequence = 1;

	public boolean startRequested;
	public String text = "";

	boolean gameInitialized;
	boolean advertiserInfoRequested;

	boolean needsReset;
	boolean needsInit;
	boolean paused;
	boolean surfaceReady;
	boolean suspended;

	public GameSurfaceView(Context context, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		super(context);

		for (int i = 0; i < this.touchSlots.length; ++i) {
			this.touchSlots[i] = new TouchPoint(this);
		}

		// Uses an OpenGL ES 2 context. Preserving it across pause lets a resume skip
		// onSurfaceCreated and its reset when the device keeps the context.
		this.setEGLContextClientVersion(2);
		this.setEGLConfigChooser(new ConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));

		this.renderer = new GameRenderer(this);
		this.setRenderer(this.renderer);
		this.setPreserveEGLContextOnPause(true);
	}

	final int findTouchSlot(int id) {
		// Searches the live slots from the end and returns -1 when the pointer has no slot, for
		// example a move for a touch that was dropped because all slots were full.
		for (int i = this.touchCount; --i >= 0;) {
			if (this.touchSlots[i].pointerId == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Applies one queued event to the slot table. Actions are MotionEvent's down, up, move and
	 * cancel, as set in onTouchEvent.
	 */
	static void handleTouchEvent(GameSurfaceView view, TouchEvent touch) {
		int touchId = touch.pointerId;
		switch (touch.action) {
		case MotionEvent.ACTION_DOWN: {
			if (view.touchCount >= 10) {
				// all slots taken: reuse the last one whose touch has already ended
				boolean freed = false;
				for (int p = view.touchCount; --p >= 0;) {
					if (view.touchSlots[p].released) {
						view.removeTouchSlot(p);
						freed = true;
						break;
					}
				}
				// With no ended touch to evict, the new touch is dropped. Its later move and up
				// events find no slot and are ignored.
				if (!freed) {
					break;
				}
			}
			TouchPoint point = view.touchSlots[view.touchCount++];
			point.x = touch.x;
			point.y = touch.y;
			point.pointerId = touchId;
			point.sequence = ++view.touchSequence;
			point.reported = false;
			point.released = false;
			view.touchesDirty = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			int pendingTouchIndex = view.findTouchSlot(touchId);
			if (pendingTouchIndex != -1) {
				TouchPoint point = view.touchSlots[pendingTouchIndex];
				// A touch the game has already seen is removed at once. One it has not seen stays
				// in place, marked released, so the renderer reports it once before removing it
				// and a quick tap is not lost between frames.
				if (point.reported) {
					view.removeTouchSlot(pendingTouchIndex);
				} else {
					point.released = true;
				}
				view.touchesDirty = true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int pendingTouchIndex = view.findTouchSlot(touchId);
			if (pendingTouchIndex != -1) {
				TouchPoint point = view.touchSlots[pendingTouchIndex];
				int x = touch.x;
				int y = touch.y;
				// An unchanged position leaves reported and touchesDirty as they are.
				if (x == point.x && y == point.y) {
					break;
				}
				point.x = x;
				point.y = y;
				point.reported = false;
				view.touchesDirty = true;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops every live touch, while the objects stay in the array.
			view.touchCount = 0;
			view.touchesDirty = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Shifts the later slots left and places the removed object just past the new end, which keeps
	 * the array full. For example, removing slot 1 of A,B,C gives A,C with B in slot 2.
	 */
	final void removeTouchSlot(int index) {
		TouchPoint touchPoint = this.touchSlots[index];
		this.touchCount--;
		int touchCount = this.touchCount;
		for (int i = index; i < touchCount; i++) {
			this.touchSlots[i] = this.touchSlots[i + 1];
		}
		this.touchSlots[touchCount] = touchPoint;
	}

	/**
	 * Always clears the flag and returns false, whatever value is passed in.
	 */
	static boolean clearBackPressed(GameSurfaceView view, boolean value) {
		view.backPressed = false;
		return false;
	}

	@Override
	public final void onPause() {
		// paused is set before the GL thread pauses so that onDrawFrame stops stepping the game.
		// The native stop only runs once the library is loaded.
		paused = true;
		super.onPause();
		if (GameApp.isNativeLibraryLoaded()) {
			GameApp.stop();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		paused = false;
		if (getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
			this.requestRender();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Before the game is initialized, events are consumed but not queued.
		if (gameInitialized) {
			TouchEvent touch = null;
			if (touchPool.isEmpty()) {
				touch = new TouchEvent(this);
			} else {
				touch = touchPool.remove(0);
			}
			int pointerIndex = event.getActionIndex();
			int pointerAction = event.getActionMasked();
			int pointerId = event.getPointerId(pointerIndex);
			switch (pointerAction) {
			// Extra-finger down and up are folded into down and up using the action index.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
				touch.action = MotionEvent.ACTION_DOWN;
				touch.x = (int)event.getX(pointerIndex);
				touch.y = (int)event.getY(pointerIndex);
				touch.pointerId = pointerId;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				touch.action = MotionEvent.ACTION_UP;
				touch.x = (int)event.getX(pointerIndex);
				touch.y = (int)event.getY(pointerIndex);
				touch.pointerId = pointerId;
				break;
			case MotionEvent.ACTION_CANCEL:
				touch.action = MotionEvent.ACTION_CANCEL;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer, so one event is queued per pointer. After
				// the first, each one takes a new object from the pool.
				for (int i = 0; i < event.getPointerCount(); ++i) {
					if (touch == null) {
						if (touchPool.isEmpty()) {
							touch = new TouchEvent(this);
						} else {
							touch = touchPool.remove(0);
						}
					}
					pointerId = event.getPointerId(i);
					touch.action = MotionEvent.ACTION_MOVE;
					touch.pointerId = pointerId;
					touch.x = (int)event.getX(i);
					touch.y = (int)event.getY(i);
					pendingTouches.add(touch);
					touch = null;
				}
				break;
			}
			// After a move, touch is null because each event was queued inside the loop.
			if (touch != null) {
				pendingTouches.add(touch);
			}
		}
		return true;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		surfaceReady = true;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		super.surfaceDestroyed(holder);
	}

	public final void requestBackPress() {
		this.backPressed = true;
	}

	@SuppressWarnings("static-method")
	public final void setKunlunPaused(boolean val) { }

}
