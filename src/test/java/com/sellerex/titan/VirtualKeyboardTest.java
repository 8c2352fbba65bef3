/*
 * Checks, under Robolectric, that VirtualKeyboardHandler's static calls act on the GameApp's edit
 * text and that edit-text events reach the engine, whose shadowed natives log every call in
 * Engine.calls. Tests that need the game running first wait for the engine's start call. After
 * showKeyboard, dismissKeyboard and setText the main looper is idled before their effects are
 * checked, while setMaxTextLength's filters are checked at once.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardTest {
	/**
	 * Runs every task queued on the paused main looper, so work posted to the UI thread is done
	 * before the asserts that follow.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showTypeDoneAndDismissReachTheEngine() {
		Host host = GameAppTest.launch();
		// Frames until the engine logs start, so the game is running before the keyboard is used.
		host.awaitCall("start");
		VirtualKeyboardEditText editText = host.app.getVirtualKeyboardEditText();
		InputMethodManager imm = (InputMethodManager) host.app.getSystemService(Context.INPUT_METHOD_SERVICE);

		VirtualKeyboardHandler.showKeyboard();
		idle();
		assertTrue(editText.hasFocus());
		assertTrue(shadowOf(imm).isSoftInputVisible());

		editText.getText().append("hi");
		editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// awaitCall frames until the call arrives; the text "hi" must have been reported by then
		// too, though the order of the two is not checked.
		host.awaitCall("inputOkPressed");
		assertTrue(Engine.calls.contains("inputTextChanged(hi)"));

		VirtualKeyboardHandler.dismissKeyboard();
		idle();
		// The dismissal report is checked after idling alone, with no frame run.
		assertTrue(Engine.calls.contains("inputKeyboardDismissed()"));
		assertTrue(!shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void maxLengthAndFilterModeSetFiltersOnlyWhenChanged() {
		Host host = GameAppTest.launch();
		VirtualKeyboardEditText editText = host.app.getVirtualKeyboardEditText();

		// As asserted below, (10, 0) installs a length filter of 10 followed by the ASCII filter
		// and sets the force-ASCII IME flag.
		VirtualKeyboardHandler.setMaxTextLength(10, 0);
		InputFilter[] filters = editText.getFilters();
		assertEquals(2, filters.length);
		assertEquals(10, ((InputFilter.LengthFilter) filters[0]).getMax());
		assertTrue(filters[1] instanceof AsciiInputFilter);
		assertNotEquals(0, editText.getImeOptions() & EditorInfo.IME_FLAG_FORCE_ASCII);
		editText.getText().append("abc");
		editText.getText().append("\u00e9t\u00e9");
		editText.getText().append("defghijkl");
		// Worked: "abc" is kept, the whole "été" append is rejected (even its ASCII "t"), and of
		// "defghijkl" only the 7 characters that fit the limit of 10 are kept.
		assertEquals("abcdefghij", editText.getText().toString());

		// With (-1, 1) no filter is left and the force-ASCII flag is cleared.
		VirtualKeyboardHandler.setMaxTextLength(-1, 1);
		assertEquals(0, editText.getFilters().length);
		assertEquals(0, editText.getImeOptions() & EditorInfo.IME_FLAG_FORCE_ASCII);

		InputFilter[] own = { new InputFilter.AllCaps() };
		editText.setFilters(own);
		// Repeating the same settings must leave filters set elsewhere alone; assertSame checks it
		// is the very same object.
		VirtualKeyboardHandler.setMaxTextLength(-1, 1);
		assertSame(own[0], editText.getFilters()[0]);
	}

	@Test
	public void setTextReplacesTheTextWithoutReportingIt() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		VirtualKeyboardEditText editText = host.app.getVirtualKeyboardEditText();
		editText.getText().append("old");
		// "é" takes two bytes in UTF-8, so the text only matches if the bytes are decoded as
		// UTF-8.
		VirtualKeyboardHandler.setText("n\u00e9w".getBytes(StandardCharsets.UTF_8));
		idle();
		assertEquals("n\u00e9w", editText.getText().toString());
		host.awaitCall("inputTextChanged(old)");
		// One more frame gives any report a chance to arrive; none may start with
		// "inputTextChanged(n", so text set this way is not echoed to the engine.
		host.frame();
		assertArrayEquals(new Object[0], Engine.callsStartingWith("inputTextChanged(n").toArray());
	}
}
