/*
 * Load-more footer for XListView: a row inflated by name, holding content with a progress bar and
 * a hint text. XListView drives it by setting its state and the content's bottom margin, which
 * grows as the user drags up and is animated back to 0. hide and show collapse and restore the
 * content's height instead of changing its visibility.
 */
package com.lenovo.pay.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class XListViewFooter extends LinearLayout {
	private View content;
	private View progressBar;
	private TextView hintText;
	private Context context;

	public XListViewFooter(Context context) {
		super(context);
		this.context = context;
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context)
				.inflate(ResourceUtil.getLayout(this.context, "com_lenovo_pay_xlistview_footer"), null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		content = moreView.findViewById(ResourceUtil.getId(context, "xlistview_footer_content"));
		progressBar = moreView.findViewById(ResourceUtil.getId(context, "xlistview_footer_progressbar"));
		hintText = (TextView)moreView.findViewById(ResourceUtil.getId(context, "xlistview_footer_hint_textview"));
	}

	// 状态: 1 松开加载, 2 加载中, 其他 正常
	public final void setState(int state) {
		// Both are hidden first so only the chosen one becomes visible; any state other than 1 or
		// 2 shows the normal hint.
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(
					ResourceUtil.getString(context, "com_lenovo_pay_xlistview_footer_hint_ready"));
		} else if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(
					ResourceUtil.getString(context, "com_lenovo_pay_xlistview_footer_hint_normal"));
		}
	}

	public final void setBottomMargin(int height) {
		// Negative values are ignored, so a drag computed below 0 leaves the margin as it was.
		if (height < 0) {
			return;
		}
		// The cast needs the content's parent to be a LinearLayout.
		LayoutParams lp = (LayoutParams)content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams)content.getLayoutParams();
		return lp.bottomMargin;
	}

	public final void hide() {
		LayoutParams lp = (LayoutParams)content.getLayoutParams();
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public final void show() {
		LayoutParams lp = (LayoutParams)content.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
