package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Overrides isFocused method to return true, so marquee can run in
 * single-line text view
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Marquee scrolling runs only while the view reports focus, so always reporting focus keeps
	 * the text scrolling.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
