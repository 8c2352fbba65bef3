package com.sellerex.titan;

/**
 * One queued touch: action is MotionEvent's down, up, move or cancel, as GameSurfaceView sets it.
 */
final class TouchEvent {
	final GameSurfaceView view;
	int action;
	int x;
	int y;
	int pointerId;

	TouchEvent(GameSurfaceView view) {
		this.view = view;
	}
}
