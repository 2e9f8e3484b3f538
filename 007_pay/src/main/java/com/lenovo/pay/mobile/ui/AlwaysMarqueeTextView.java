/*
 * Text view that reports itself focused no matter what, so the TextView marquee keeps scrolling
 * even when another view holds the real focus.
 */
package com.lenovo.pay.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 该控件主要是来做跑马灯效果
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Returning true unconditionally is what keeps the marquee running.
     */
    @Override
    public boolean isFocused() {
       return true;
    }
}
