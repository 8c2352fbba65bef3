package com.sellerex.titan;

/**
 * One queued touch: action 0 down, 1 up, 2 move, 3 cancel, as GameSurfaceView sets it.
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
