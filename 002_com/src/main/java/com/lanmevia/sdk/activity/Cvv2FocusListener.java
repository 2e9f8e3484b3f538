/*
 * Opens the secure keyboard whenever the CVV2 field gains focus, passing in the field's current
 * text.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.keyboard.SecureKeyboard;

final class Cvv2FocusListener implements android.view.View.OnFocusChangeListener {
	final CardInfoForm form;
	final SecureKeyboard keyboard;
	
	Cvv2FocusListener(CardInfoForm form1, SecureKeyboard secureKeyboard) {
		form = form1;
		keyboard = secureKeyboard;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			keyboard.show(form.cvv2Edit.getText().toString());
	}
}
