/*
 * Trims only the ends; blanks inside the text stay, unlike with EditTextWatcher.
 */
package com.lenovo.pay.mobile.util;

import android.widget.EditText;

/** Reads the card inputs. */
public final class InputUtil {
	private InputUtil() {
	}

	/** The input's text without surrounding blanks. */
	public static String getText(EditText input) {
		return input.getText().toString().trim();
	}
}
