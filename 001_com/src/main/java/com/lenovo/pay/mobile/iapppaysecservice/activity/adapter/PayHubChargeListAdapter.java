/*
 * Lists payment types one per row, drawing each as a text label with its icon above the text. The
 * row layout is picked by an orientation flag fixed at construction. Rows are recycled: a
 * ViewHolder kept in the view's tag avoids repeated lookups. Icons follow the same pay-type code
 * groups used by the grid adapter. The list can be swapped through setPaytypeList.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.ArrayList;

public class PayHubChargeListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList paytypeList;
	/**
	 * Picks the _h or _v row layout, but only when a new row is inflated; recycled rows keep the
	 * layout they were created with.
	 */
	private boolean isLandscape = false;

	public PayHubChargeListAdapter(Context context, ArrayList paytypeList,
			boolean isLandscape)
	{
		this.context = context;
		this.paytypeList = paytypeList;
		this.isLandscape = isLandscape;
	}

	@Override
	public int getCount()
	{
		return paytypeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return paytypeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is supplied. The holder is stored as the
		// tag so later binds can skip findViewById.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();

			if (isLandscape)
			{
				view = LinearLayout.inflate(context, ResourceHelper.getLayout(context,
						"layout_pay_hub_charge_list_item_h"), null);
			}
			else
			{
				view = LinearLayout.inflate(context, ResourceHelper.getLayout(context,
						"layout_pay_hub_charge_list_item_v"), null);
			}

			viewHolder.tv_charge_list = (TextView) view
					.findViewById(ResourceHelper.getId(context,
							"tv_pay_hub_charge_list_item"));
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			view.setTag(viewHolder);
		}
		else
		{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		PayTypeSchema pts = null;
		// Assigns and null-checks in one step; a null entry skips the label and icon update.
		if ((pts = (PayTypeSchema) paytypeList.get(position)) != null)
		{
			viewHolder.tv_charge_list.setText(pts.name);
			setPayTypeIcon(pts, viewHolder.tv_charge_list);
		}

		// Sets an 8-pixel gap between the icon and the label, applied on every bind, whether the
		// row is new or recycled.
		viewHolder.tv_charge_list.setCompoundDrawablePadding(8);
		return view;
	}

	private class ViewHolder
	{
		TextView tv_charge_list;
	}

	/**
	 * The drawable goes in the top slot, the second argument, so the icon sits above the label.
	 * Codes outside these groups set no drawable.
	 */
	private void setPayTypeIcon(PayTypeSchema pts, TextView tv)
	{

		if (pts.getPayType() == 10
				|| pts.getPayType() == 22
				|| pts.getPayType() == 12)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, context
					.getResources().getDrawable(
							ResourceHelper.getDrawable(context, "icon_bank_card")), null,
					null);
		}
		else if (pts.getPayType() == 1
				|| pts.getPayType() == 20)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, context
					.getResources().getDrawable(
							ResourceHelper.getDrawable(context, "icon_alipay")), null,
					null);
		}
		else if (pts.getPayType() == 9
				|| pts.getPayType() == 21)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, context
					.getResources().getDrawable(
							ResourceHelper.getDrawable(context, "icon_ten_pay")), null,
					null);
		}
		else if (pts.getPayType() == 8)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, context
					.getResources().getDrawable(
							ResourceHelper.getDrawable(context, "icon_game_card")), null,
					null);
		}
		else if (pts.getPayType() == 5
				|| pts.getPayType() == 6
				|| pts.getPayType() == 7
				|| pts.getPayType() == 11
				|| pts.getPayType() == 2)
		{
			tv.setCompoundDrawablesWithIntrinsicBounds(null, context
					.getResources().getDrawable(
							ResourceHelper.getDrawable(context, "icon_rechargeable_card")), null,
					null);
		}
	}

	public ArrayList getPaytypeList()
	{
		return paytypeList;
	}

	/**
	 * Replaces only the reference; this method does not call notifyDataSetChanged.
	 */
	public void setPaytypeList(ArrayList paytypeList)
	{
		this.paytypeList = paytypeList;
	}

}
