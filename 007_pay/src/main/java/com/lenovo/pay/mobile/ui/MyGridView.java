/*
 * Grid view that measures its height with an AT_MOST spec of a very large size, so it grows tall
 * enough to show every row instead of scrolling within a bounded height.
 */
package com.lenovo.pay.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度测量规格取最大值, 使网格展开显示全部子项。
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
        // Shifting right by 2 keeps the size inside the bits a MeasureSpec leaves beside its mode
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
