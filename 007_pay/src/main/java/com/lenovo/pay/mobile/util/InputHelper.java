/*
 * Registers the blank-removing watcher on the input through the superclass constructor.
 */
package com.lenovo.pay.mobile.util;

import android.widget.EditText;

/** The charge-card page's name for {@link EditTextWatcher}. */
public final class InputHelper extends EditTextWatcher {
	public InputHelper(EditText input) {
		super(input);
	}
}
