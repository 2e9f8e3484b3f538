/*
 * Click listener that only forwards the click to its CardInfoForm's showBankList.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

final class BankListClickListener implements View.OnClickListener {
	
	final CardInfoForm form;
	
	BankListClickListener(CardInfoForm cardInfoForm){
		form = cardInfoForm;
	}

	@Override
	public final void onClick(View v) {
		form.showBankList();
	}
}
