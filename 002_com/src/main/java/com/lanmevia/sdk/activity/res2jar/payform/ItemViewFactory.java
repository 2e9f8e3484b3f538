/*
 * Builds one list row in code: a vertical LinearLayout given AbsListView params so an adapter can
 * return it, holding a single grey TextView. That TextView carries the id in viewId, so callers
 * can find it again with findViewById.
 */
package com.lanmevia.sdk.activity.res2jar.payform;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.utils.ToolUtils;

/**
 * 列表项视图
 *
 */
public final class ItemViewFactory {
	
	//标签组件id
	public static int viewId = 39270;

	/**
	 * 创建列表项视图
	 * @param context
	 * @return 列表视图
	 */
	public static View createItemView(Activity context){
		LinearLayout linearLayout = new LinearLayout(context);
		int padding = ToolUtils.dpToPx(context, 10);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(padding, 0, padding, padding);
		linearLayout.setLayoutParams(params);
		
		TextView tHint = new TextView(context);
		tHint.setId(viewId);
		tHint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// These paddings are raw pixels, unlike the container's, which go through dpToPx.
		tHint.setPadding(25, 10, 0, 0);
		tHint.setTextSize(16);
		tHint.setTextColor(Color.parseColor("#646464"));		
		linearLayout.addView(tHint);
		
		return linearLayout;
	}
}
