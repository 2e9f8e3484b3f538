/*
 * Handles a tap on a denomination. The grid becomes the amount source, any typed amount is
 * cleared, the highlight moves from the previous item to the tapped one, and the tapped value
 * becomes amountFen and the fee tip.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lenovo.pay.mobile.util.ResourceUtil;

// 选择充值面额
final class DenoItemClickListener implements AdapterView.OnItemClickListener {
	final ChargeInputPage page;

	DenoItemClickListener(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.amountFocused = false;
		// Clearing the text fires AmountTextWatcher, which sets a zero tip. The updateFeeTip call
		// at the end then replaces that tip with the tapped amount.
		page.denoGrid.requestFocus();
		if (page.channelType != 3) {
			page.amountEdit.setText("");
		}
		// -1 means the field held focus, so there is no earlier highlight. The old item is reset
		// before the new one is painted, so tapping the already selected item leaves it
		// highlighted.
		if (page.selectedIndex != -1) {
			View old = page.denoGrid.getChildAt(page.selectedIndex);
			View denoBtn = old.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
			TextView denoTxt = ((TextView) old.findViewById(ResourceUtil.getId(page.container.host.activity, "text")));
			denoBtn.setBackgroundDrawable(page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_gamecard_entry_frame")));
			denoTxt.setTextColor(Color.parseColor("#535353"));
		}
		View current = page.denoGrid.getChildAt(position);
		View denoBtn = current.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView denoTxt = ((TextView) current.findViewById(ResourceUtil.getId(page.container.host.activity, "text")));
		denoBtn.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_balance")));
		denoTxt.setTextColor(Color.parseColor("#ffffff"));
		page.selectedIndex = position;
		// The position indexes denoValues directly; for example, 50 yuan becomes 5000 fen. The
		// grid order therefore has to match the list order.
		float amount = ((Integer) page.denoValues.get(position)).intValue() * 100;
		page.updateFeeTip((int) amount);
		page.amountFen = (int) amount;
	}
}
