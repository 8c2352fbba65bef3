/*
 * Rejects a whole insertion, returning an empty replacement, when any inserted character is 0x80
 * or higher; otherwise null keeps the input as typed.
 */
package com.sellerex.titan;

import android.text.InputFilter;
import android.text.Spanned;

final class AsciiInputFilter implements InputFilter {
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; ++i) {
			if (source.charAt(i) >= 0x80) {
				return "";
			}
		}
		return null;
	}
}
