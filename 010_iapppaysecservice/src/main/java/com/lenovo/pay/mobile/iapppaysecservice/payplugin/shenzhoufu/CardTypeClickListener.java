/*
 * Opens a single-choice dialog of card types with the owner's current cardTypeIndex checked, and
 * hands the choice to CardTypeChoiceListener, which receives this listener and through it the
 * owner, the type list and the denomination picker view.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.app.AlertDialog;
import android.view.View;

final class CardTypeClickListener implements View.OnClickListener {
	final CardChargeView owner;
	final String[] cardTypes;
	final View anchor; // denomination spinner

	CardTypeClickListener(CardChargeView owner, String[] cardTypes, View anchor) {
		this.owner = owner;
		this.cardTypes = cardTypes;
		this.anchor = anchor;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(owner.host.controller.activity).setSingleChoiceItems(cardTypes,
			owner.cardTypeIndex, new CardTypeChoiceListener(this)).show();
	}
}
