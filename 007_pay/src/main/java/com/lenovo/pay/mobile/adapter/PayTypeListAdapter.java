/*
 * Binds a plain list of ChannelInfo entries to single-label rows. Each label shows the channel's
 * name with a type-specific icon drawn above the text. Recycled rows are reused through a
 * PayTypeListViewHolder kept in the row's tag. getItems returns the same list the adapter reads,
 * so callers see the data the adapter draws.
 */
package com.lenovo.pay.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.util.ResourceUtil;

import java.util.ArrayList;

public final class PayTypeListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public PayTypeListAdapter(Context context, ArrayList items) {
		this.context = context;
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
		PayTypeListViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PayTypeListViewHolder();
			// The white background is set only when the row is first inflated; recycled rows keep
			// it.
			convertView = LinearLayout.inflate(context, ResourceUtil.getLayoutId(context, "com_lenovo_pay_paytype_list_item"), null);
			viewHolder.label = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_paytype_list_item"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PayTypeListViewHolder) convertView.getTag();
		}
		ChannelInfo channel = null;
		// Null entries are skipped. Because views are recycled, such a row keeps the text and icon
		// of whatever channel it showed before.
		if ((channel = (ChannelInfo) items.get(position)) != null) {
			viewHolder.label.setText(channel.getName());
			TextView viewItem = viewHolder.label;
			ChannelInfo channels = channel;
			// Type decides the top drawable. Types outside 7 to 11 set no drawable, so a recycled
			// label may still carry the previous channel's icon.
			if (channels.getType() == 7) {
				Drawable image= context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "com_lenovo_pay_bankcard"));
				viewItem.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);//设置位置
			} else if (channels.getType() == 8) {
				Drawable image= context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "com_lenovo_pay_zhifubao"));
				viewItem.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);//设置位置
			} else if (channels.getType() == 9) {
				Drawable image= context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "com_lenovo_pay_caifutong"));
				viewItem.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);//设置位置
			} else if (channels.getType() == 11) { 
				Drawable image= context.getResources().getDrawable(ResourceUtil.getDrawableId(
						context, "com_lenovo_pay_gamecard"));
				viewItem.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);//设置位置	
			} else if (channels.getType() == 10) {
				Drawable image= context.getResources().getDrawable(ResourceUtil.getDrawableId(
						context, "com_lenovo_pay_chargecard"));
				viewItem.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);//设置位置	
			}
		}
		// Applies to every row, including those with null entries.
		viewHolder.label.setCompoundDrawablePadding(10);//设置图片和text之间的间距
		return convertView;
	}
	
	/**
	 * Returns the adapter's own list reference, not a copy.
	 */
	public ArrayList getItems(){
		return items;
	}

}
