/*
 * Keeps the fee line and the card hints in step with what is typed in the custom amount field.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class CardDenomTextWatcher implements TextWatcher {
	final GameCardPage page;

	CardDenomTextWatcher(GameCardPage page) {
		this.page = page;
	}

	public final void afterTextChanged(Editable editable) {

	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (!TextUtils.isEmpty(page.denomInput.getText())) {
				String denom = page.denomInput.getText().toString().trim();
				// Typed whole yuan are scaled by 100, so "50" gives 5000 and the hint "50元". The
				// field's 4-character limit keeps this well inside int range.
				int amount = Integer.parseInt(denom) * 100;
				page.showFeeInfo(amount);
				page.setCardHints(denom + "元");
			} else {
				page.showFeeInfo(0);
				page.setCardHints("");
			}
		} catch (Exception e) {
			page.showFeeInfo(0);
			page.setCardHints("");
		}
	}
}
