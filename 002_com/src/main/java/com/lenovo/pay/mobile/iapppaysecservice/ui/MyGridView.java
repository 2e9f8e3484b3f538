/*
 * Grid view that measures to its full content height: onMeasure swaps in a very large AT_MOST
 * height bound, so every row is laid out instead of a scrolling window.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Resize grid view height to fit its content
 */

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is 536870911, which fits the MeasureSpec size bits and leaves the mode
		// bits intact.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

	}

}
