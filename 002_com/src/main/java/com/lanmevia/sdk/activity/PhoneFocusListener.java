/*
 * Works like CodeFocusListener: gaining focus calls CardInfoForm.onFieldFocused, and losing focus
 * does nothing.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class PhoneFocusListener implements View.OnFocusChangeListener{
	
	final CardInfoForm form;
	
	PhoneFocusListener(CardInfoForm cardInfoForm){
		form = cardInfoForm;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		if (focused) {
			CardInfoForm.onFieldFocused(form);
		}
	}
}
