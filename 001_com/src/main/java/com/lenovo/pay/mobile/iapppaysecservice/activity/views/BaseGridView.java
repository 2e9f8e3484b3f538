/*
 * Measures a GridView tall enough to show every row, for use inside a scrolling parent.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The top-up grid: a GridView that shows all its items (it sits in a scrolling page). */
public class BaseGridView extends GridView {
	public BaseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is AT_MOST with a huge limit, so GridView reports the full height of all
		// rows; the shift by 2 keeps the value clear of the two top bits that hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
