/*
 * Opens a list dialog of denomination labels for the non-simple card layout. Picking an entry
 * dismisses the dialog, stores its index in the owner's denoIndex, shows the matching label in the
 * picker text and refreshes the input hints from the raw value at that index. The labels array is
 * fixed when the listener is built.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class CardDenoClickListener implements View.OnClickListener {
	private final CardChargeView owner;
	private final String[] labels;
	private final TextView denoText;

	CardDenoClickListener(CardChargeView  owner, String[] labels, TextView textView) {
		this.owner = owner;
		this.labels = labels;
		this.denoText = textView;
	}

	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.host.controller.activity);	
		String[] denomDisplay = labels; 
		builder.setItems(denomDisplay, new DialogInterface.OnClickListener() {	
			final CardDenoClickListener self;	
			{
				self = CardDenoClickListener.this;
			}	
			public void onClick(DialogInterface paramDialogInterface, int which) {
				paramDialogInterface.dismiss();
				self.owner.denoIndex=which;
				self.denoText.setText((CharSequence) self.owner.denoLabels.get(which));
				self.denoText.setTextColor(Color.parseColor("#1c8ede"));
				self.owner.setAmountHints((String) self.owner.denoValues.get(self.owner.denoIndex));	
			}
		});

		builder.show();
	}
}
