package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.keyboard.SecureKeyboard;

/**
 * 打开键盘
 */
final class SendClickListener implements View.OnClickListener {
	final SecureKeyboard presenter;
	final CardInfoForm form;

	SendClickListener(CardInfoForm cardInfoForm, SecureKeyboard securekeyboard) {
		form = cardInfoForm;
		presenter = securekeyboard;
	}

	public final void onClick(View view) {
		CardInfoForm.clearFocus(form);
		presenter.show(form.cvv2Edit.getText().toString());
	}
}
