/*
 * Click handler for the denomination option grid. It leaves custom-amount mode, moves the
 * highlight from the previously selected option to the clicked one, stores the new selectedIndex
 * and refreshes the fee line and card hints from the clicked option's text.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class DenomGridItemClickListener implements AdapterView.OnItemClickListener {
	final GameCardPage page;

	DenomGridItemClickListener(GameCardPage page) {
		this.page = page;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		page.denomInputFocused = false;
		page.denomGrid.requestFocus();
		// Clearing the custom amount can fire CardDenomTextWatcher, which zeroes the fee and
		// clears the hints. That is why both are set again at the end of this method.
		page.denomInput.setText("");

		// Skipped when the already selected option is clicked again, so that option is simply
		// re-highlighted.
		if (page.selectedIndex != -1 && page.selectedIndex != position) {
			// 上次被选中的选项置为
			View pre = page.denomGrid.getChildAt(page.selectedIndex);
			View btn = pre.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
			TextView tv = (TextView) pre.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));
			btn.setBackgroundDrawable(page.container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(page.container.host.activity, "com_lenovo_pay_gamecard_entry_frame")));
			tv.setTextColor(Color.parseColor("#535353"));
		}

		// 当前选中项处理
		View cur = page.denomGrid.getChildAt(position);
		View btn = cur.findViewById(ResourceUtil.getId(page.container.host.activity, "btn"));
		TextView tv = (TextView) cur.findViewById(ResourceUtil.getId(page.container.host.activity, "text"));
		btn.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_balance")));
		tv.setTextColor(Color.parseColor("#ffffff"));

		page.selectedIndex = position;// 标识当前选中选项
		page.applyDenomOption(page.selectedIndex);
		page.setCardHints((String) page.denomOptions.get(page.selectedIndex));
	}
}
