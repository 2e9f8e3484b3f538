/*
 * Handles a card-type pick. It shows the chosen title, switches the page to that type and resets
 * the denomination to the first entry with its amount hints. It then rebinds the denomination
 * spinner so its picker lists this type's labels.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import android.content.DialogInterface;
import android.graphics.Color;

final class ItemSelectListener implements DialogInterface.OnClickListener{
	final CardChargePage.CardTypeClickListener outer;
	
	ItemSelectListener(CardChargePage.CardTypeClickListener cardTypeSelector) {
		outer = cardTypeSelector;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outer.page.typeText.setText(outer.cardTypeTitles[which]);
		outer.page.typeText.setTextColor(Color.parseColor("#1c8ede"));
		outer.page.selectCardType(which);
		// Index 0 here requires denoLabels and denoValues to hold at least one entry once
		// selectCardType has run.
		outer.page.denoText.setText((CharSequence)outer.page.denoLabels.get(0));
		outer.page.denoText.setTextColor(Color.parseColor("#1c8ede"));
		outer.page.denoIndex = 0;
		outer.page.setAmountHints((String)outer.page.denoValues.get(outer.page.denoIndex));
		String[] denoItems = new String[outer.page.denoLabels.size()];
		for (int i = 0; i < outer.page.denoLabels.size(); i++)
		{
			denoItems[i] = ((String)outer.page.denoLabels.get(i));
		}
		
		// A new listener is built on each pick, so the picker offers the current type's labels and
		// not those of a previous type.
		outer.denoSpinner.setOnClickListener(new ShowItemsClickListener(this, denoItems));
	}
}
