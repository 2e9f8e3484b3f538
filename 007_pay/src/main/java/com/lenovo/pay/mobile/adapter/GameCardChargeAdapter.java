/*
 * Binds a list of text entries to rows built from the landscape charge item layout. A view holder
 * stored in each row's tag lets recycled rows skip the view lookups.
 */
package com.lenovo.pay.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.ResourceUtil;

import java.util.ArrayList;

public final class GameCardChargeAdapter extends BaseAdapter {
	private CashierController activity;
	private ArrayList items = new ArrayList();
	
	public GameCardChargeAdapter(CashierController activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameCardChargeViewHolder viewHolder;
		// A row is inflated only when the list offers no recycled view. Afterwards the cached
		// holder is fetched from the tag instead of searching the layout again.
		if(convertView == null){
			viewHolder = new GameCardChargeViewHolder(this);
			convertView = activity.activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity.activity, "com_lenovo_pay_item_gamecard_charge_entry_input_item_land"), null);
			viewHolder.button = convertView.findViewById(ResourceUtil.getId(activity.activity, "btn"));
			viewHolder.text = (TextView)convertView.findViewById(ResourceUtil.getId(activity.activity, "text"));
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GameCardChargeViewHolder)convertView.getTag();
		}
		// Entries are cast to CharSequence, so the list must hold strings or other character
		// sequences, or a ClassCastException is thrown.
		viewHolder.text.setText((CharSequence) items.get(position));
		return convertView;
	}
}
