/*
 * On click, clears the form's focus first, then shows the secure keyboard seeded with the CVV2
 * field's current text.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.keyboard.SecureKeyboard;

/**
 * 打开键盘
 */
final class Cvv2ClickListener implements View.OnClickListener {
	final SecureKeyboard keyboard;
	final CardInfoForm form;

	Cvv2ClickListener(CardInfoForm cardInfoForm, SecureKeyboard securekeyboard) {
		form = cardInfoForm;
		keyboard = securekeyboard;
	}

	public final void onClick(View view) {
		CardInfoForm.clearFocus(form);
		keyboard.show(form.cvv2Edit.getText().toString());
	}
}
