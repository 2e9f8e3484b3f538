/*
 * Binds a list of text entries to index rows. When a row is first inflated, AppConfig.isLandscape
 * picks between a landscape and a portrait layout. The row's item and text views are then cached
 * in a GameCardIndexViewHolder stored in its tag.
 */
package com.lenovo.pay.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.ResourceUtil;

import java.util.ArrayList;

public final class GameCardIndexAdapter extends BaseAdapter {
	private CashierController activity;
	private ArrayList items = new ArrayList();
	
	public GameCardIndexAdapter(CashierController activity, ArrayList items) {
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
		GameCardIndexViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new GameCardIndexViewHolder(this);
			
			// Orientation is read only when a new row is inflated. A recycled row keeps the layout
			// it was created with until the list's views are rebuilt.
			if(AppConfig.isLandscape){
				convertView = activity.activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity.activity, "com_lenovo_pay_item_gamecard_charge_entry_input_index_item_land"), null);
			}else {
				convertView = activity.activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity.activity, "com_lenovo_pay_item_gamecard_charge_entry_input_index_item_portrait"), null);
			}

			viewHolder.itemView = convertView.findViewById(ResourceUtil.getId(activity.activity, "item"));
			viewHolder.itemText = (TextView)convertView.findViewById(ResourceUtil.getId(activity.activity, "item_text"));
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (GameCardIndexViewHolder)convertView.getTag();
		}
		// Each entry is cast to CharSequence, so the list must hold strings or similar text.
		viewHolder.itemText.setText((CharSequence) items.get(position));
		return convertView;
	}

}
