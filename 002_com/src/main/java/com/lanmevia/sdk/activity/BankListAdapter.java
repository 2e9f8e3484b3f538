/*
 * Backs the supported-bank list dialog with CardInfoForm's bankNames list, reading it live on
 * every call, so changes to that list show up in the next layout pass. Rows come from
 * ItemViewFactory, and each row's text view is cached in its tag.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.payform.ItemViewFactory;

final class BankListAdapter extends BaseAdapter
{
  private Activity context;
  final CardInfoForm owner;
	
	public BankListAdapter(CardInfoForm form, Activity activity)
  {
    super();
    owner = form;
	this.context = activity;
  }

  public final int getCount()
  {
    return owner.bankNames.size();
  }

  public final Object getItem(int position)
  {
    return owner.bankNames.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  /**
   * A recycled row already carries its TextView in the tag, so findViewById runs only once, when
   * the row is first built.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TextView tv;
    if (convertView == null)
    {
      convertView = ItemViewFactory.createItemView(context);
      tv = (TextView) convertView.findViewById(ItemViewFactory.viewId);
      convertView.setTag(tv);
    }else{
	  tv = (TextView) convertView.getTag();
	}
    tv.setText((CharSequence) owner.bankNames.get(position));
    return convertView;
  }
}
