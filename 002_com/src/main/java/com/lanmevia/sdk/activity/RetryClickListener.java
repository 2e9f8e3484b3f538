package com.lanmevia.sdk.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	final CardInfoForm form;
	
	RetryClickListener(CardInfoForm cardInfoForm){
		form = cardInfoForm;
	}

	@Override
	public final void onClick(View v) {
		form.showBankList();
	}
}
