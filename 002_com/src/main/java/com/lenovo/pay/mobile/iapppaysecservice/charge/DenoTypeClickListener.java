/*
 * Opens a single-choice dialog over the card titles with the current cardType already checked, and
 * hands the choice to an AmountPickerListener built from this listener, which carries the titles
 * and the amount row.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.AlertDialog;
import android.view.View;

final class DenoTypeClickListener implements View.OnClickListener {
	final CardChargeView chargeView;
	
	final String[] types;
	
	final View typeView;
	
	DenoTypeClickListener(
			CardChargeView _chargeView,
			String[] _types,
			View _typeView) {
		this.chargeView = _chargeView;
		this.types = _types;
		this.typeView = _typeView;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(chargeView.host.controller.activity);
		builder.setSingleChoiceItems(types, chargeView.cardType, new AmountPickerListener(this));
		builder.show();
	}
}
