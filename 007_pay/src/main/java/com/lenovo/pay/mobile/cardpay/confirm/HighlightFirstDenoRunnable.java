/*
 * Highlights the first grid item once after layout, using the same background and text color as a
 * tap. This makes the starting look agree with selectedIndex 0 and the first value preloaded into
 * amountFen.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lenovo.pay.mobile.util.ResourceUtil;

final class HighlightFirstDenoRunnable implements Runnable {
	final ChargeInputPage page;

	HighlightFirstDenoRunnable(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		// This needs at least one child. ChargeInputPage posts this runnable only when labels
		// exist.
		View denoItem = page.denoGrid.getChildAt(0);// 第一项
		View denoBtn = denoItem.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView denoTxt = ((TextView) denoItem.findViewById(ResourceUtil.getId(page.container.host.activity, "text")));
		denoBtn.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_balance")));
		denoTxt.setTextColor(Color.parseColor("#ffffff"));
	}
}
