/*
 * Lays out payment channels as grid-like rows. Each list entry is itself a list of ChannelInfo
 * that fills up to three cells in landscape or two in portrait. Every row gets its name and icon
 * per cell, and each cell gets a click listener that reports its channel through the shared
 * PayTypeListener. The click listeners read the adapter's context and listener fields directly, so
 * setListener must run before the first tap.
 */
package com.lenovo.pay.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.mobile.listener.PayTypeListener;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can show their toast with it.
	 */
	Context context;
	/**
	 * Receives the chosen channel from the cell click listeners. It stays null until setListener
	 * is called.
	 */
	PayTypeListener listener;
	LayoutInflater inflater = null;
	/**
	 * Each element is a row list of ChannelInfo, not a single channel.
	 */
	List items = new ArrayList();

	public PayTypeAdapter(Context context, List items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
	}

	public void setListener(PayTypeListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch row data through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a fresh row on every call. Every cell therefore starts
		// from the layout's defaults, and no state carries over from an earlier row.
		convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "com_lenovo_pay_paytype_item"), parent, false);
		convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		LinearLayout main = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "ll_gridview_main"));
		LinearLayout item_01 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "ll_gridview_item"));
		LinearLayout item_02 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "ll_gridview_item2"));
		LinearLayout item_03 = (LinearLayout) convertView.findViewById(ResourceUtil.getId(context, "ll_gridview_item3"));
		RelativeLayout itemLayout_01 = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "rl_gridview_item"));
		ImageView icon_01 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "iv_gridview_item"));
		TextView name_01 = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_gridview_item"));
		RelativeLayout itemLayout_02 = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "rl_gridview_item2"));
		ImageView icon_02 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "iv_gridview_item2"));
		TextView name_02 = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_gridview_item2"));
		RelativeLayout itemLayout_03 = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(context, "rl_gridview_item3"));
		ImageView icon_03 = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "iv_gridview_item3"));
		TextView name_03 = (TextView) convertView.findViewById(ResourceUtil.getId(context, "tv_gridview_item3"));
		View line = convertView.findViewById(ResourceUtil.getId(context, "listview_divder_line"));

		main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		item_01.setBackgroundColor(Color.parseColor("#FFFFFF"));
		item_02.setBackgroundColor(Color.parseColor("#FFFFFF"));
		item_03.setBackgroundColor(Color.parseColor("#FFFFFF"));
		itemLayout_01.setBackgroundColor(Color.parseColor("#FFFFFF"));
		itemLayout_02.setBackgroundColor(Color.parseColor("#FFFFFF"));
		itemLayout_03.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// Hides the divider on the last row only. For example, with 4 rows only position 3 loses
		// it.
		if (position == items.size() - 1) {
			line.setVisibility(View.GONE);
		}

		// A row list with no channels throws here or below, because every branch reads
		// channels.get(0).
		List channels = (List) items.get(position);

		// Landscape shows up to three cells; portrait shows up to two.
		if(AppConfig.isLandscape){
				if (channels.size() == 3) {
					itemLayout_03.setVisibility(View.VISIBLE);
					itemLayout_02.setVisibility(View.VISIBLE);
					itemLayout_01.setVisibility(View.VISIBLE);
					
					name_01.setText(((ChannelInfo) channels.get(0)).getName());
					name_02.setText(((ChannelInfo) channels.get(1)).getName());
					name_03.setText(((ChannelInfo) channels.get(2)).getName());
					
					bindIcon((ChannelInfo) channels.get(0), icon_01);
					bindIcon((ChannelInfo) channels.get(1), icon_02);
					bindIcon((ChannelInfo) channels.get(2), icon_03);
				}else if (channels.size() == 2) {
					// INVISIBLE keeps the empty cell's space, so a short last row stays aligned
					// with the full rows above it.
					itemLayout_03.setVisibility(View.INVISIBLE);
					itemLayout_02.setVisibility(View.VISIBLE);
					itemLayout_01.setVisibility(View.VISIBLE);
					
					name_01.setText(((ChannelInfo) channels.get(0)).getName());
					name_02.setText(((ChannelInfo) channels.get(1)).getName());
					
					bindIcon((ChannelInfo) channels.get(0), icon_01);
					bindIcon((ChannelInfo) channels.get(1), icon_02);
				}else {
					itemLayout_03.setVisibility(View.INVISIBLE);
					itemLayout_02.setVisibility(View.INVISIBLE);
					itemLayout_01.setVisibility(View.VISIBLE);
					
					name_01.setText(((ChannelInfo) channels.get(0)).getName());

					bindIcon((ChannelInfo) channels.get(0), icon_01);
				}
		}else {
			// The third cell is removed from the portrait layout entirely. A row with 2 channels
			// fills both remaining cells; any other size shows only the first.
			itemLayout_03.setVisibility(View.GONE);
			if (channels.size() == 2) {
				itemLayout_02.setVisibility(View.VISIBLE);
				itemLayout_01.setVisibility(View.VISIBLE);
				name_01.setText(((ChannelInfo) channels.get(0)).getName());
				name_02.setText(((ChannelInfo) channels.get(1)).getName());
				bindIcon((ChannelInfo) channels.get(0), icon_01);
				bindIcon((ChannelInfo) channels.get(1), icon_02);
			}else{
				itemLayout_02.setVisibility(View.INVISIBLE);
				itemLayout_01.setVisibility(View.VISIBLE);
				name_01.setText(((ChannelInfo) channels.get(0)).getName());
				bindIcon((ChannelInfo) channels.get(0), icon_01);
			}
			
		}

		// All three listeners are attached even to hidden cells. Android sends no taps to
		// INVISIBLE or GONE views, so get(1) and get(2) run only for cells that are shown.
		itemLayout_01.setOnClickListener(new FirstItemClickListener(this, channels));
		
		itemLayout_02.setOnClickListener(new SecondItemClickListener(this, channels));
		
		itemLayout_03.setOnClickListener(new ThirdItemClickListener(this, channels));
		
		return convertView;
	}
	
	/**
	 * Picks the icon drawable by channel type. A type outside 7 to 11 leaves the ImageView with
	 * the drawable from the freshly inflated layout.
	 */
	private void bindIcon(ChannelInfo channel, ImageView icon){
		if (channel.getType()  == 7) {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "com_lenovo_pay_bankcard"));
		} else if (channel.getType() == 8) {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "com_lenovo_pay_zhifubao"));
		} else if (channel.getType() == 9) {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "com_lenovo_pay_caifutong"));
		} else if (channel.getType() == 11) {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "com_lenovo_pay_gamecard"));
		} else if (channel.getType() == 10) {
			icon.setImageResource(ResourceUtil.getDrawableId(
					context, "com_lenovo_pay_chargecard"));
		}
	}
}
