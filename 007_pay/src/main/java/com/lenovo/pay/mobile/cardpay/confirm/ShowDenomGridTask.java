/*
 * Runnable posted from onViewReady that gives the card-vendor grid its initial look. Every item
 * gets the unselected background, title-colour text and a visible separator. Item 0 then gets a
 * white background, black text and a hidden separator, and the page's selected vendor value and
 * label are set to entry 0.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class ShowDenomGridTask implements Runnable {
	final GameCardPage page;

	ShowDenomGridTask(GameCardPage page) {
		this.page = page;
	}

	public final void run() {
		// Nothing is styled or selected when the grid has no children yet. onViewReady has already
		// chosen entry 0 whenever the vendor list is non-empty.
		if (page.denomIndexGrid != null && page.denomIndexGrid.getChildCount() > 0) {
			int cnt = page.denomIndexGrid.getChildCount();
			for (int index = 0; index < cnt; index++) {
				View cur = page.denomIndexGrid.getChildAt(index);
				View item = cur.findViewById(ResourceUtil.getId(page.container.host.activity, "item"));
				TextView itemtv = (TextView) cur.findViewById(ResourceUtil.getId(page.container.host.activity, "item_text"));
				item.setBackgroundColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_gamecard_item_index_bg")));
				itemtv.setTextColor(page.container.host.activity.getResources().getColor(ResourceUtil.getColorId(page.container.host.activity, "com_lenovo_pay_title_text")));
				View seperator = cur.findViewById(ResourceUtil.getId(page.container.host.activity, "item_seperator"));
				seperator.setVisibility(View.VISIBLE);
			}

			// 当前选中项
			View index = page.denomIndexGrid.getChildAt(0);
			View indexbtn = index.findViewById(ResourceUtil.getId(page.container.host.activity, "item"));
			TextView indextext = (TextView) index.findViewById(ResourceUtil.getId(page.container.host.activity, "item_text"));
			indexbtn.setBackgroundColor(Color.parseColor("#ffffff"));
			indextext.setTextColor(Color.parseColor("#000000"));
			View seperator = index.findViewById(ResourceUtil.getId(page.container.host.activity, "item_seperator"));
			seperator.setVisibility(View.INVISIBLE);

			// The vendor lists are index-aligned, so index 0 gives the id and name of the
			// highlighted item.
			page.selectedDenomValue = (String) page.denomValues.get(0);
			page.selectedDenomLabel = (String) page.denomLabels.get(0);
		}
	}
}
