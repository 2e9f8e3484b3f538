/*
 * Builds a non-scrolling grid of amount choices from a list of Integers and tracks which one is
 * selected. initLayout creates the MyGridView, attaches the inner adapter and registers this
 * object as the click listener, so it must run before any click or getGridView call. While
 * drawing, the adapter preselects the cell whose amount is 100 by writing selectPos and
 * selectAmount. onItemClick later moves the highlight and updates both fields, and
 * getSelectedAmount reads the result, falling back to the first list entry when no positive amount
 * was recorded.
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

import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

import java.util.List;

public class SelectAmountGridView implements OnItemClickListener {

	private Context context;

	/**
	 * Raw List; every element is cast to Integer when read, so any other element type throws
	 * ClassCastException.
	 */
	List listBeans;

	LayoutInflater mInflater = null;

	// 选中的金额的位置
	private int selectPos = 0;

	// 选中的金额
	private int selectAmount = 0;
	
	MyGridView gridView;

	public SelectAmountGridView(Context context, List listBeans) {
		this.context = context;
		this.listBeans = listBeans;
		mInflater = LayoutInflater.from(context);
	}

	public LinearLayout initLayout(int columnNum) {

		LinearLayout dialog_layout = new LinearLayout(context);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);
		dialog_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Kept in a field because onItemClick and getGridView reach the grid through it.
		gridView = new MyGridView(context, null);
		gridView.setBackgroundResource(ResourceHelper.getDrawable(context,"transparent_all"));
		gridView.setNumColumns(columnNum);
		gridView.setHorizontalSpacing(20);
		gridView.setVerticalSpacing(20);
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
	 * context must be a SelectAmountActivity, because the first step casts it and calls
	 * setInputDeno(false) before any restyling.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View v, final int position, long id) {
		((SelectAmountActivity) context).setInputDeno(false);
		gridView.requestFocus();
		// A selectPos of -1, which only setSelectPos can store, skips this step; otherwise the
		// child at index selectPos goes back to a white background, #535353 text and a visible
		// line.
		if (selectPos != -1) {
			int realId = selectPos;
			View view = gridView.getChildAt(realId);
			TextView tv_select_amount_old = (TextView) view
					.findViewById(ResourceHelper.getId(context,"tv_select_amount"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			tv_select_amount_old.setTextColor(Color.parseColor("#535353"));
			RelativeLayout line_select_amount = (RelativeLayout) view
					.findViewById(ResourceHelper.getId(context,"line_select_amount"));
			line_select_amount.setVisibility(View.VISIBLE);
		}
		// The tapped child gets a #ff8c00 background, white text and a hidden line, the same style
		// getView gives the preselected amount.
		int realId = position;
		View view = gridView.getChildAt(realId);
		TextView tv_select_amount = (TextView) view
				.findViewById(ResourceHelper.getId(context,"tv_select_amount"));
		view.setBackgroundColor(Color.parseColor("#ff8c00"));
		tv_select_amount.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout line_select_amount = (RelativeLayout) view
				.findViewById(ResourceHelper.getId(context,"line_select_amount"));
		line_select_amount.setVisibility(View.INVISIBLE);
		selectPos = position;
		
		// Example: with [50, 100, 200] and a tap on position 2, selectPos becomes 2 and
		// selectAmount becomes 200.
		selectAmount = (Integer) listBeans.get(selectPos);
	}

	/**
	 * Any amount of 0 or less counts as unset. For example, [30, 50] with no 100 and no tap
	 * returns 30 and stores it. An empty list throws IndexOutOfBoundsException.
	 */
	public int getSelectedAmount() {
		if (selectAmount <= 0) {
			selectAmount = (Integer) listBeans.get(0);
		}
		return selectAmount;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	public void setSelectAmount(int selectAmount) {
		this.selectAmount = selectAmount;
	}

	/**
	 * getItem and getItemId return placeholders, because the click handler and getSelectedAmount
	 * work from positions and listBeans directly.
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
			// A row is inflated and its two child lookups cached in the tag only when no recycled
			// view is offered; recycled rows reuse that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (ViewGroup) mInflater.inflate(
						ResourceHelper.getLayout(mContext,"layout_select_amount_item"), parent, false);
				holder.line_select_amount = (RelativeLayout) convertView.findViewById(ResourceHelper.getId(mContext,"line_select_amount"));
				holder.tv_select_amount = (TextView) convertView.findViewById(ResourceHelper.getId(mContext,"tv_select_amount"));

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Drawing has a side effect: the cell whose amount is 100 becomes the selection,
			// overwriting selectPos and selectAmount each time it is drawn. Every other cell is
			// set to the plain style, so a recycled view never keeps an old highlight.
			int amount = (Integer) listBeans.get(position);

			// 选中初始金额
			if (amount == (int) 100) {
				setSelectPos(position);
				setSelectAmount(amount);
				convertView.setBackgroundColor(Color.parseColor("#ff8c00"));
				holder.tv_select_amount.setTextColor(Color.parseColor("#ffffff"));
				holder.line_select_amount.setVisibility(View.INVISIBLE);
			} else {
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				holder.tv_select_amount.setTextColor(Color.parseColor("#535353"));
				holder.line_select_amount.setVisibility(View.VISIBLE);
			}
			
			// Example: 100 is shown as 100元.
			String moneyYuan = amount + "元";
			holder.tv_select_amount.setText(moneyYuan);

			return convertView;
		}
	}

	/**
	 * Holds the two child views found once per inflated row.
	 */
	private class ViewHolder {
		RelativeLayout line_select_amount;
		TextView tv_select_amount;
	}
	
	public class MyGridView extends GridView {  
		  
	    public MyGridView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    /**
	     * A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
	     * largest size it can carry. With AT_MOST, the grid measures every row and takes their
	     * full height.
	     */
	    @Override  
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	        // 以最大可用高度测量，使网格完全展开  
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);  
	        super.onMeasure(widthMeasureSpec, expandSpec);  
	    }  
	  
	}  
	
}
