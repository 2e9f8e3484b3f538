/*
 * Calls CardInfoForm.onFieldFocused when its view gains focus; losing focus is ignored.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class CodeFocusListener implements View.OnFocusChangeListener {

	final CardInfoForm form;
	
	CodeFocusListener(CardInfoForm cardInfoForm){
		form = cardInfoForm;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if (focused) {
			CardInfoForm.onFieldFocused(form);
		}
	}
}
