/*
 * Handles a pick in the card-type list. It records the index, shows the type's label in the
 * highlight colour and reloads that type's denominations. It then selects the first denomination
 * and rebinds the denomination button so its chooser lists the new labels.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.content.DialogInterface;
import android.graphics.Color;

/**
 * The card type picked in CardTypeClickListener's chooser: loads that type's denominations, selects
 * the first one and points the denomination spinner at the new list.
 */
final class CardTypeChoiceListener implements DialogInterface.OnClickListener {
	final CardTypeClickListener outer;

	CardTypeChoiceListener(CardTypeClickListener outer) {
		this.outer = outer;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The chooser closes before the page is updated.
		dialog.dismiss();
		CardChargeView page = outer.owner;
		page.cardTypeIndex = which;
		page.cardTypeView.setText(outer.cardTypes[which]);
		page.cardTypeView.setTextColor(Color.parseColor("#1c8ede"));
		// loadCardType must run before the lines below, which read denoLabels and denoValues for
		// the new type; get(0) expects the type to have at least one denomination.
		page.loadCardType(which);
		page.denoIndex = 0;
		page.denoView.setText((CharSequence) page.denoLabels.get(0));
		page.denoView.setTextColor(Color.parseColor("#1c8ede"));
		// The amount hints follow the denomination just selected, which is always index 0 after a
		// type change.
		page.setAmountHints((String) page.denoValues.get(page.denoIndex));
		String[] labels = new String[page.denoLabels.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (String) page.denoLabels.get(i);
		}
		// A new CardDenoClickListener replaces the old one on anchor, so the next tap lists this
		// type's labels from the array copied above.
		outer.anchor.setOnClickListener(new CardDenoClickListener(page, labels, page.denoView));
	}
}
