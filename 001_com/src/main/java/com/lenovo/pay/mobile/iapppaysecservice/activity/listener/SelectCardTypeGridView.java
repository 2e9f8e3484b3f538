/*
 * Shows card type names from a list of Strings in a non-scrolling grid and reports taps to the
 * hosting SelectCardAmountActivity. initLayout creates the grid, the adapter and the click
 * registration, and must run before any click. Position 0 starts selected: selectPos defaults to 0
 * and the adapter draws position 0 in the selected style. The styles are the reverse of the amount
 * grids: the selected cell is white with #535353 text and a hidden line, and the others are
 * #979da9 with white text and a visible line.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.List;

public class SelectCardTypeGridView implements OnItemClickListener {

	private Context context;

	/**
	 * Raw List whose elements are cast to String when drawn.
	 */
	List listBeans;

	LayoutInflater mInflater = null;

	// 选中的卡类型的位置
	private int selectPos = 0;
	
	MyGridView gridView;

	public SelectCardTypeGridView(Context context, List listBeans) {
		this.context = context;
		this.listBeans = listBeans;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Unlike the amount grids, no spacing is set between cells.
	 */
	public LinearLayout initLayout(int columnNum) {

		LinearLayout dialog_layout = new LinearLayout(context);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);
		dialog_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		gridView = new MyGridView(context, null);
		gridView.setBackgroundResource(ResourceHelper.getDrawable(context,"transparent_all"));
		gridView.setNumColumns(columnNum);
		gridView.setGravity(Gravity.CENTER);

		// 透明选择器，按下时不显示底色
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		ImageAdapter mainmenu_ia = new ImageAdapter(context);
		gridView.setAdapter(mainmenu_ia);
		gridView.setOnItemClickListener(this);

		dialog_layout.addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		return dialog_layout;
	}

	public MyGridView getGridView() {
		return gridView;
	}
	
	public List getListBeans() {
		return listBeans;
	}
	

	/**
	 * Restyles by child index, the previous cell first and then the tapped one. Only after that
	 * does it pass the position to SelectCardAmountActivity.onClickIndex, so the host sees the
	 * updated selectPos. context must be that activity, or the cast throws ClassCastException.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {
		gridView.requestFocus();
		// A selectPos of -1, storable only through setSelectPos, skips resetting an old cell.
		if (selectPos != -1) {
			int realId = selectPos;
			View view = gridView.getChildAt(realId);
			TextView tv_select_amount_old = (TextView) view
					.findViewById(ResourceHelper.getId(context,"tv_select_amount"));
			view.setBackgroundColor(Color.parseColor("#979da9"));
			tv_select_amount_old.setTextColor(Color.parseColor("#ffffff"));
			RelativeLayout line_select_amount = (RelativeLayout) view
					.findViewById(ResourceHelper.getId(context,"line_card_type"));
			line_select_amount.setVisibility(View.VISIBLE);
		}
		int realId = position;
		View view = gridView.getChildAt(realId);
		TextView tv_select_amount = (TextView) view
				.findViewById(ResourceHelper.getId(context,"tv_select_amount"));
		view.setBackgroundColor(Color.parseColor("#ffffff"));
		tv_select_amount.setTextColor(Color.parseColor("#535353"));
		RelativeLayout line_select_amount = (RelativeLayout) view
				.findViewById(ResourceHelper.getId(context,"line_card_type"));
		line_select_amount.setVisibility(View.INVISIBLE);
		selectPos = position;
		((SelectCardAmountActivity) context).onClickIndex(position);
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}


	/**
	 * getItem and getItemId return placeholders; the click handler works from positions.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its child lookups in the tag only when no recycled view
			// is given.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (ViewGroup) mInflater.inflate(
						ResourceHelper.getLayout(mContext,"layout_select_card_type_item"), parent, false);
				holder.line_card_type = (RelativeLayout) convertView.findViewById(ResourceHelper.getId(mContext,"line_card_type"));
				holder.tv_select_amount = (TextView) convertView.findViewById(ResourceHelper.getId(mContext,"tv_select_amount"));

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The starting style depends only on position: position 0 is drawn selected and every
			// other cell unselected, matching the default selectPos of 0. selectPos itself is not
			// read here.
			if (position == 0) {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_select_amount.setTextColor(Color.parseColor("#535353"));
				holder.line_card_type.setVisibility(View.INVISIBLE);
			} else {
				convertView.setBackgroundColor(Color.parseColor("#979da9"));
				holder.tv_select_amount.setTextColor(Color.parseColor("#ffffff"));
				holder.line_card_type.setVisibility(View.VISIBLE);
			}
			
			// Names are shown as they are, with no unit suffix.
			String name = (String)listBeans.get(position);
			holder.tv_select_amount.setText(name);

			return convertView;
		}
	}

	private class ViewHolder {
		RelativeLayout line_card_type;
		TextView tv_select_amount;
	}
	
	public class MyGridView extends GridView {  
		  
	    public MyGridView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    /**
	     * Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
	     * MeasureSpec. With AT_MOST, the grid takes the full height of all its rows.
	     */
	    @Override  
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	        // 以最大可用高度测量，使网格完全展开  
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);  
	        super.onMeasure(widthMeasureSpec, expandSpec);  
	    }  
	}
	
}
