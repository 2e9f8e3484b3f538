/*
 * Wraps an inflated header layout in a container whose height starts at 0, so the header stays
 * hidden until a list sets a visible height while it is pulled. setState swaps the hint text and
 * the progress bar. setVisibleHeight and getVisibleHeight write and read the container's layout
 * height, which is the only state they share.
 */
package com.lenovo.pay.mobile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.util.ResourceUtil;

/**
 * Header whose visible height follows the pull; state 0 is "pull to refresh", 1 "release to
 * refresh", 2 refreshing.
 */
public final class XListViewHeader extends LinearLayout {
	private final LinearLayout container;
	private final TextView hintText;
	private final View progressBar;
	private final Context context;

	public XListViewHeader(Context context) {
		super(context);
		this.context = context;
		container = (LinearLayout) LayoutInflater.from(context)
				.inflate(ResourceUtil.getLayout(context, "com_lenovo_pay_xlistview_header"), null);
		// Height 0 hides the header until setVisibleHeight is first called.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintText = (TextView) container.findViewById(ResourceUtil.getId(context, "xlistview_header_hint_textview"));
		progressBar = container.findViewById(ResourceUtil.getId(context, "xlistview_header_progressbar"));
	}

	public final void setState(int state) {
		// Any state other than 2 hides the progress bar but keeps its space, since INVISIBLE still
		// takes part in layout.
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		// A state outside 0 to 2 gets the normal hint, as 0 does.
		hintText.setText(ResourceUtil.getString(context, state == 1 ? "com_lenovo_pay_xlistview_header_hint_ready"
				: state == 2 ? "com_lenovo_pay_xlistview_header_hint_loading" : "com_lenovo_pay_xlistview_header_hint_normal"));
	}

	public final void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// A negative pull distance clamps to 0; for example, -15 gives 0.
		lp.height = height < 0 ? 0 : height;
		container.setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		// Returns the last height set, 0 before any pull, not the measured height.
		return container.getLayoutParams().height;
	}
}
