/*
 * Click handler for the card-vendor grid. It leaves custom-amount mode and restyles every vendor
 * item as unselected, then the clicked one as selected. It switches selectedDenomValue and
 * selectedDenomLabel to that vendor and rebuilds the denomination grid with the vendor's options,
 * highlighting option 0.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.util.ResourceUtil;

final class DenomIndexItemClickListener implements AdapterView.OnItemClickListener {
	final GameCardPage page;

	DenomIndexItemClickListener(GameCardPage page) {
		this.page = page;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		page.denomInputFocused = false;
		page.denomGrid.requestFocus();
		// Clearing the custom amount can fire CardDenomTextWatcher and zero the fee and hints.
		// Both are set again below.
		page.denomInput.setText("");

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
			View index = page.denomIndexGrid.getChildAt(position);
			View indexbtn = index.findViewById(ResourceUtil.getId(page.container.host.activity, "item"));
			TextView indextext = (TextView) index.findViewById(ResourceUtil.getId(page.container.host.activity, "item_text"));
			indexbtn.setBackgroundColor(Color.parseColor("#ffffff"));
			indextext.setTextColor(Color.parseColor("#000000"));
			View seperator = index.findViewById(ResourceUtil.getId(page.container.host.activity, "item_seperator"));
			seperator.setVisibility(View.INVISIBLE);

			// denomValues and denomLabels are index-aligned with the vendor grid, so the clicked
			// position selects from both.
			page.selectedDenomValue = (String) page.denomValues.get(position);
			page.selectedDenomLabel = (String) page.denomLabels.get(position);
		}
		page.showDenomLabel(position);// 额度标签

		// Must follow the vendor update above, because loadDenomOptions reads selectedDenomValue
		// to choose between that vendor's options and the default array.
		page.loadDenomOptions();
		page.applyDenomOption(0);
		page.denomAdapter = new GameCardChargeAdapter(page.container.host, page.denomOptions);
		page.denomGrid.setAdapter(page.denomAdapter);
		Handler handler = new Handler();
		// Deferred so it runs after the grid has had a chance to create children for the new
		// adapter. It highlights option 0 and resets selectedIndex to 0.
		handler.post(new ResetDenomTask(page));
		page.applyDenomOption(0);
		page.setCardHints((String) page.denomOptions.get(0));
	}
}
