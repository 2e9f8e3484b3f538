/*
 * Opens a list dialog of denomination labels when the spinner is tapped. A pick stores its
 * position as denoIndex, shows its label in the spinner's text1 view and refreshes the amount
 * hints from the matching value.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

final class ShowItemsClickListener implements View.OnClickListener {
	final String[] items;
	final ItemSelectListener anchor;
	
	ShowItemsClickListener(ItemSelectListener listener, String[] denoItems) {
		anchor = listener;
		items = denoItems;
	}

	public final void onClick(View v) {
		new AlertDialog.Builder(anchor.outer.page.host.controller.activity).setItems(items, new DialogInterface.OnClickListener()	{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// denoIndex is set first because the hint lookup below reads it; labels and values
				// share positions, so one index serves both lists.
				anchor.outer.page.denoIndex = which;
				TextView label = (TextView)anchor.outer.denoSpinner.findViewById(android.R.id.text1);
				label.setText((CharSequence)anchor.outer.page.denoLabels.get(which));
				anchor.outer.page.setAmountHints((String)anchor.outer.page.denoValues.get(anchor.outer.page.denoIndex));
			}
		}).show();
	}
}
