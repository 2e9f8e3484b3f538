/*
 * Runnable that styles the first child of the page's denomination grid as selected, with a
 * colour-resource background and white text, matching the initial selectedIndex of 0. onViewReady
 * posts it rather than running it, so the grid has had a chance to create its children.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class ApplyFirstDenomTask implements Runnable {
	final GameCardPage page;

	ApplyFirstDenomTask(GameCardPage page) {
		this.page = page;
	}

	public final void run() {
		View pre = page.denomGrid.getChildAt(0);
		View btn = pre.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView tv = (TextView) pre.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));
		btn.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_balance")));
		tv.setTextColor(Color.parseColor("#ffffff"));
	}
}
