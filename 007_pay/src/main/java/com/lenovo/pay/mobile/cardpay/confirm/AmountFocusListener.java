/*
 * When the amount field gains focus, this makes typed input the amount source. It marks
 * amountFocused, resets the fee tip to zero and removes the highlight from the grid item that was
 * selected.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lenovo.pay.mobile.util.ResourceUtil;

final class AmountFocusListener implements View.OnFocusChangeListener {
	final ChargeInputPage page;

	AmountFocusListener(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			page.amountFocused = true;
			page.updateFeeTip(0);
			// -1 means no grid item is highlighted, so there is nothing to restore. Setting it to
			// -1 below makes PayClickListener validate the typed text instead of using the
			// amountFen left by a grid tap.
			if (page.selectedIndex != -1) {
				View old = page.denoGrid.getChildAt(page.selectedIndex);
				View denoBtn = old.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
				TextView denoTxt = ((TextView) old.findViewById(ResourceUtil.getId(page.container.host.activity, "text")));
				// Restores the same frame drawable and text color that DenoItemClickListener uses
				// for items that are not selected.
				denoBtn.setBackgroundDrawable(page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_gamecard_entry_frame")));
				denoTxt.setTextColor(Color.parseColor("#535353"));
			}
			page.selectedIndex = -1;
		}
	}
}
