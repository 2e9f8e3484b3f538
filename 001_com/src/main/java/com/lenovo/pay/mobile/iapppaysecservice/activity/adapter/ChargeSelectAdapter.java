/*
 * Fills a grid of payment types, where each list element is itself a row of PayTypeSchema entries.
 * A row is drawn as up to three cells when horizontal, or up to two otherwise. Each cell shows the
 * entry's name and an icon chosen by its pay-type code. A tap reports analytics and then, by the
 * same code groups, opens SelectAmountActivity or SelectCardAmountActivity with the schema
 * attached as an extra. The icon mapping and the routing repeat identical code groups, so a new
 * code must be added to both. The context must be an Activity, since submitPayType casts it to
 * one.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.PayAnalytics;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ChargeSelectAdapter extends BaseAdapter
{
	LayoutInflater mInflater = null;
	private Context mContext;
	/**
	 * Each element is a List of PayTypeSchema for one row: one to three entries when horizontal,
	 * one or two otherwise. The constructor replaces this empty default.
	 */
	List listBeans = new ArrayList();
	/**
	 * True selects the three-column layout; false hides the third cell entirely.
	 */
	boolean isHorizontal = true;

	public ChargeSelectAdapter(Context context, List list, boolean isH)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.listBeans = list;
		isHorizontal = isH;
	}

	public int getCount()
	{
		return listBeans.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 because getView reads rows straight from
	 * listBeans.
	 */
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int id)
	{
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A fresh view is always inflated and convertView is ignored. No recycled state carries
		// over, which is why the divider is hidden for the last row without ever being reset for
		// the others.
		convertView = mInflater.inflate(
				ResourceHelper.getLayout(mContext, "layout_gridview_item"), parent,
				false);
		convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		LinearLayout ll_gridview_main = (LinearLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "ll_gridview_main"));
		LinearLayout ll_gridview_item = (LinearLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "ll_gridview_item"));
		LinearLayout ll_gridview_item2 = (LinearLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "ll_gridview_item2"));
		LinearLayout ll_gridview_item3 = ((LinearLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "ll_gridview_item3")));

		RelativeLayout rl_gridview_item = ((RelativeLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "rl_gridview_item")));
		ImageView image = (ImageView) convertView.findViewById(ResourceHelper
				.getId(mContext, "iv_gridview_item"));
		TextView text = ((TextView) convertView.findViewById(ResourceHelper.getId(
				mContext, "tv_gridview_item")));
		RelativeLayout rl_gridview_item2 = ((RelativeLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "rl_gridview_item2")));
		ImageView image2 = (ImageView) convertView.findViewById(ResourceHelper
				.getId(mContext, "iv_gridview_item2"));
		TextView text2 = (TextView) convertView.findViewById(ResourceHelper.getId(
				mContext, "tv_gridview_item2"));
		RelativeLayout rl_gridview_item3 = ((RelativeLayout) convertView
				.findViewById(ResourceHelper.getId(mContext, "rl_gridview_item3")));
		ImageView image3 = (ImageView) convertView.findViewById(ResourceHelper
				.getId(mContext, "iv_gridview_item3"));
		TextView text3 = (TextView) convertView.findViewById(ResourceHelper.getId(
				mContext, "tv_gridview_item3"));
		View view = (View) convertView.findViewById(ResourceHelper.getId(mContext,
				"listview_divder_line"));

		ll_gridview_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_gridview_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_gridview_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_gridview_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));

		rl_gridview_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_gridview_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_gridview_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// The divider is dropped only under the final row. For example, with 4 rows only position
		// 3 loses it.
		if (position == listBeans.size() - 1)
		{
			view.setVisibility(View.GONE);
		}

		final List listName = (List) listBeans.get(position);
		// A row of 3 shows every cell. A row of 2 makes the third cell INVISIBLE, keeping its
		// space so the columns line up. Any other size shows only the first cell.
		if (isHorizontal == true)
		{
			if (listName.size() == 3)
			{
				rl_gridview_item3.setVisibility(View.VISIBLE);
				rl_gridview_item2.setVisibility(View.VISIBLE);
				rl_gridview_item.setVisibility(View.VISIBLE);
				text.setText(((PayTypeSchema) listName.get(0)).name);
				text2.setText(((PayTypeSchema) listName.get(1)).name);
				text3.setText(((PayTypeSchema) listName.get(2)).name);
				setPayTypeIcon((PayTypeSchema) listName.get(0), image);
				setPayTypeIcon((PayTypeSchema) listName.get(1), image2);
				setPayTypeIcon((PayTypeSchema) listName.get(2), image3);
			}
			else if (listName.size() == 2)
			{
				rl_gridview_item3.setVisibility(View.INVISIBLE);
				rl_gridview_item2.setVisibility(View.VISIBLE);
				rl_gridview_item.setVisibility(View.VISIBLE);
				text.setText(((PayTypeSchema) listName.get(0)).name);
				text2.setText(((PayTypeSchema) listName.get(1)).name);
				setPayTypeIcon((PayTypeSchema) listName.get(0), image);
				setPayTypeIcon((PayTypeSchema) listName.get(1), image2);
			}
			else
			{
				rl_gridview_item3.setVisibility(View.INVISIBLE);
				rl_gridview_item2.setVisibility(View.INVISIBLE);
				rl_gridview_item.setVisibility(View.VISIBLE);
				text.setText(((PayTypeSchema) listName.get(0)).name);
				setPayTypeIcon((PayTypeSchema) listName.get(0), image);
			}

		}
		else
		{
			// Outside horizontal mode the third cell is GONE, so its space is removed and the row
			// becomes two columns.
			rl_gridview_item3.setVisibility(View.GONE);
			if (listName.size() == 2)
			{
				rl_gridview_item2.setVisibility(View.VISIBLE);
				rl_gridview_item.setVisibility(View.VISIBLE);
				text.setText(((PayTypeSchema) listName.get(0)).name);
				text2.setText(((PayTypeSchema) listName.get(1)).name);
				setPayTypeIcon((PayTypeSchema) listName.get(0), image);
				setPayTypeIcon((PayTypeSchema) listName.get(1), image2);
			}
			else
			{
				rl_gridview_item2.setVisibility(View.INVISIBLE);
				rl_gridview_item.setVisibility(View.VISIBLE);
				text.setText(((PayTypeSchema) listName.get(0)).name);
				setPayTypeIcon((PayTypeSchema) listName.get(0), image);
			}

		}

		// Each listener captures this row's list and a fixed index, and reads the entry only when
		// the cell is tapped.
		rl_gridview_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				submitPayType((PayTypeSchema) listName.get(0));
			}
		});
		rl_gridview_item2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				submitPayType((PayTypeSchema) listName.get(1));
			}
		});
		rl_gridview_item3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				submitPayType((PayTypeSchema) listName.get(2));
			}
		});

		return convertView;
	}

	private void submitPayType(PayTypeSchema pts)
	{
		// Analytics are reported before routing, so every tap is counted, including codes that
		// lead nowhere.
		PayAnalytics.reportVPay02((Activity) mContext, pts.getPayType());

		// Codes 10, 22 and 12 open amount selection with the "recharge_click_cup" event.
		if (pts.getPayType() == 10
				|| pts.getPayType() == 22
				|| pts.getPayType() == 12)
		{
			Intent intent = new Intent(mContext, SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", pts);
			mContext.startActivity(intent);
			PayAnalytics.trackGameCenterEvent("recharge_click_cup", null);
		}
		else if (pts.getPayType() == 1
				|| pts.getPayType() == 20)
		{
			Intent intent = new Intent(mContext, SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", pts);
			mContext.startActivity(intent);
			PayAnalytics.trackGameCenterEvent("recharge_click_alipay", null);
		}
		else if (pts.getPayType() == 9
				|| pts.getPayType() == 21)
		{
			Intent intent = new Intent(mContext, SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", pts);
			mContext.startActivity(intent);
			PayAnalytics.trackGameCenterEvent("recharge_click_tenpay", null);
		}
		else if (pts.getPayType() == 8)
		{
			// Code 8 opens card amount selection with CARD_TYPE set to "CARD_TYPE_GAME".
			Intent intent = new Intent(mContext, SelectCardAmountActivity.class);
			intent.putExtra("CARD_TYPE",
					"CARD_TYPE_GAME");
			intent.putExtra("PAY_TYPE_SCHEMA", pts);
			mContext.startActivity(intent);
			PayAnalytics.trackGameCenterEvent("recharge_click_gamecardspay",
					null);
		}
		else if (pts.getPayType() == 5
				|| pts.getPayType() == 6
				|| pts.getPayType() == 7
				|| pts.getPayType() == 11
				|| pts.getPayType() == 2)
		{
			// Codes 5, 6, 7, 11 and 2 share the card amount screen but with "CARD_TYPE_PHONE".
			Intent intent = new Intent(mContext, SelectCardAmountActivity.class);
			intent.putExtra("CARD_TYPE",
					"CARD_TYPE_PHONE");
			intent.putExtra("PAY_TYPE_SCHEMA", pts);
			mContext.startActivity(intent);
			PayAnalytics.trackGameCenterEvent("recharge_click_moblecardspay",
					null);
		}
		else if (pts.getPayType() != 15
				&& pts.getPayType() != 4
				&& pts.getPayType() != 16)
		{
			Toast.makeText(mContext, "支付失败，chargeSelect", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Uses the same code groups as submitPayType. A code outside them, such as 15, leaves the
	 * image as the freshly inflated layout set it.
	 */
	private void setPayTypeIcon(PayTypeSchema pts, ImageView image)
	{
		if (pts.getPayType() == 10
				|| pts.getPayType() == 22
				|| pts.getPayType() == 12)
		{
			image.setImageResource(ResourceHelper.getDrawable(mContext, "icon_bank_card"));
		}
		else if (pts.getPayType() == 1
				|| pts.getPayType() == 20)
		{
			image.setImageResource(ResourceHelper.getDrawable(mContext, "icon_alipay"));
		}
		else if (pts.getPayType() == 9
				|| pts.getPayType() == 21)
		{
			image.setImageResource(ResourceHelper.getDrawable(mContext, "icon_ten_pay"));
		}
		else if (pts.getPayType() == 8)
		{
			image.setImageResource(ResourceHelper.getDrawable(mContext, "icon_game_card"));
		}
		else if (pts.getPayType() == 5
				|| pts.getPayType() == 6
				|| pts.getPayType() == 7
				|| pts.getPayType() == 11
				|| pts.getPayType() == 2)
		{
			image.setImageResource(ResourceHelper.getDrawable(mContext,
					"icon_rechargeable_card"));
		}
	}
}
