package com.sellerex.titan;

/**
 * One slot of GameSurfaceView's touch table, handed to the engine through setTouch.
 */
final class TouchPoint {
	final GameSurfaceView view;
	int x;
	int y;
	int pointerId;
	int sequence;
	boolean reported;
	boolean released;

	TouchPoint(GameSurfaceView view) {
		this.view = view;
	}
}
