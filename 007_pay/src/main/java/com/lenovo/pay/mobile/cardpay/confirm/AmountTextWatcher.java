/*
 * Keeps the fee tip in step with the amount field on every text change, converting the typed yuan
 * to fen.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher{
	final ChargeInputPage page;

	AmountTextWatcher(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (!TextUtils.isEmpty(page.amountEdit.getText())) {
				// For example, "12" gives 1200 fen. The int cast truncates any fraction. Empty
				// text takes the else branch, and unparsable text lands in the catch; both show a
				// zero tip.
				float amount = Float.parseFloat(page.amountEdit.getText().toString().trim()) * 100;
				page.updateFeeTip((int) amount);
			} else {
				// 动态更新提示文案
				page.updateFeeTip(0);
			}
		} catch (Exception e) {
			// 动态更新提示文案
			page.updateFeeTip(0);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void afterTextChanged(Editable s) {}

}
