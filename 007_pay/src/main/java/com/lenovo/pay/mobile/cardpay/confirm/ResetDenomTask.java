/*
 * Runnable posted after the denomination grid gets a new adapter. It sets selectedIndex to 0 and
 * leaves grid child 0 in the selected style: a colour-resource background with white text.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class ResetDenomTask implements Runnable {
	final GameCardPage page;

	ResetDenomTask(GameCardPage page) {
		this.page = page;
	}

	public final void run() {
		page.selectedIndex = 0;
		// Child 0 first gets the unselected frame and grey text, then the same child is restyled
		// as selected below. It therefore ends up highlighted whatever its previous look was.
		View cur = page.denomGrid.getChildAt(page.selectedIndex);
		View btn = cur.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView tv = (TextView) cur.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));
		btn.setBackgroundDrawable(page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_gamecard_entry_frame")));
		tv.setTextColor(Color.parseColor("#535353"));

		// 当前选中项
		View index = page.denomGrid.getChildAt(0);
		View indexbtn = index.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView indextext = (TextView) index.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));
		indexbtn.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_balance")));
		indextext.setTextColor(Color.parseColor("#ffffff"));
		page.selectedIndex = 0;
	}
}
