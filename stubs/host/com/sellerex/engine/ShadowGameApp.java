/*
 * The stand-in engine's answers to GameApp's natives: init succeeds, update asks to go on, back is
 * left unhandled.
 */
package com.sellerex.engine;

import com.sellerex.titan.GameApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GameApp.class)
public class ShadowGameApp extends ShadowActivity {
	@Implementation
	protected static boolean init(int width, int height, String text) {
		Engine.call("init", width, height, text);
		return true;
	}

	@Implementation
	protected static void deinit() {
		Engine.call("deinit");
	}

	@Implementation
	protected static void start(String text) {
		Engine.call("start", text);
	}

	@Implementation
	protected static void stop() {
		Engine.call("stop");
	}

	@Implementation
	protected static boolean update() {
		Engine.call("update");
		return false;
	}

	@Implementation
	protected static boolean backButtonPressed() {
		Engine.call("backButtonPressed");
		return false;
	}

	@Implementation
	protected static void clearTouches() {
		Engine.call("clearTouches");
	}

	@Implementation
	protected static void setTouch(int x, int y, int sequence, int index) {
		Engine.call("setTouch", x, y, sequence, index);
	}

	@Implementation
	protected static void dialogDismissed(int dialogId, int button) {
		Engine.call("dialogDismissed", dialogId, button);
	}

	@Implementation
	protected static void logDebuggerException(String exception) {
		Engine.call("logDebuggerException", exception.split("\n")[0]);
	}

	@Implementation
	protected static void setPushNotificationValues(int errorCode, String id, String errorMessage) {
		Engine.call("setPushNotificationValues", errorCode, id, errorMessage);
	}

	@Implementation
	protected static void inputKeyboardDismissed() {
		Engine.call("inputKeyboardDismissed");
	}

	@Implementation
	protected static void inputOkPressed() {
		Engine.call("inputOkPressed");
	}

	@Implementation
	protected static void inputSelectionChanged(int selStart, int selEnd) {
		Engine.call("inputSelectionChanged", selStart, selEnd);
	}

	@Implementation
	protected static void inputTextChanged(String text) {
		Engine.call("inputTextChanged", text);
	}
}
