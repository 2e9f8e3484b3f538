/*
 * The constructor registers the watcher itself, so creating one is enough.
 */
package com.lenovo.pay.mobile.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Watches a card number or password input and drops the blanks typed or pasted into it. */
public class EditTextWatcher implements TextWatcher {
	public EditTextWatcher(EditText input) {
		input.addTextChangedListener(this);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Walks backward so a deletion never shifts the characters still to be checked. Each
		// delete runs afterTextChanged again on the shorter text, so min keeps i in range. For
		// example, "a b" deletes index 1 and goes on at 0.
		for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
			if (Character.isWhitespace(s.charAt(i))) {
				s.delete(i, i + 1);
			}
		}
	}
}
