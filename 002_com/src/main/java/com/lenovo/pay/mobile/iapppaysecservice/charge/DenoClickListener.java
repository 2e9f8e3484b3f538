/*
 * Opens a list dialog of amount labels for the legacy layout of CardChargeView. Picking one
 * dismisses the dialog, stores the index as selectedDeno, puts the label into typeView's text1,
 * and refreshes the tip and hints from the matching entry in denoValues.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class DenoClickListener implements View.OnClickListener {
	final CardChargeView chargeView;
	
	final String[] types;
	
	final View typeView;
	
	DenoClickListener(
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
		builder.setItems(types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The same index is used for denoLabels and denoValues, so the labels array passed
				// in must keep their order.
				chargeView.selectedDeno = which;
				((TextView) typeView.findViewById(android.R.id.text1))
						.setText((CharSequence) chargeView.denoLabels.get(which));
				chargeView.updateAmountTip(Integer
						.parseInt(chargeView.denoValues
								.get(chargeView.selectedDeno)));
				chargeView.setAmountHints(chargeView.denoValues
						.get(chargeView.selectedDeno));
			}
		});
		builder.show();
	}
}
