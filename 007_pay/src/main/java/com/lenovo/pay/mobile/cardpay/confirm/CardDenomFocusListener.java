/*
 * Focus listener for the custom amount field. When the field gains focus, it marks the page as in
 * custom-amount mode, shows a zero fee line and returns the previously highlighted grid option to
 * its unselected frame and grey text.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class CardDenomFocusListener implements View.OnFocusChangeListener {
	final GameCardPage page;

	CardDenomFocusListener(GameCardPage page) {
		this.page = page;
	}

	public final void onFocusChange(View view, boolean focus) {
		if (focus) {
			page.denomInputFocused = true;
			page.showFeeInfo(0);

			// -1 is treated as no highlighted option. selectedIndex itself is left unchanged, so a
			// later grid click still compares against it.
			if (page.selectedIndex != -1) {
				// 上次被选中的选项置为
				View pre = page.denomGrid.getChildAt(page.selectedIndex);
				View btn = pre.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
				TextView tv = (TextView) pre.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));

				btn.setBackgroundDrawable(page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_gamecard_entry_frame")));
				tv.setTextColor(Color.parseColor("#535353"));
			}
		}
	}
}
