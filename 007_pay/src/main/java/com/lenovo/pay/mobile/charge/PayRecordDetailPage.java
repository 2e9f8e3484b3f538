/*
 * Shows the details of one pay order. The constructor builds the view tree through the static
 * buildLayout, because the layout must exist before super can receive it. When the view is ready,
 * onViewReady finds the widgets by resource name, wires the back icon to PayDetailBackListener,
 * and fills the fields from tradeRecord and the host config. For that reason tradeRecord must be
 * set before onViewReady runs.
 */
package com.lenovo.pay.mobile.charge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.model.OrderResult;
import com.lenovo.pay.mobile.widget.ResourceIds;
import com.lenovo.pay.mobile.widget.TitleBarFactory;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class PayRecordDetailPage extends AbstractPage {
	private ImageView backIcon;
	private TextView titleView;
	private TextView tradeTimeView;
	private TextView tradeAmountView;
	private TextView chargeWayView;
	private TextView chargeResultView;
	private TextView orderNumberView;
	private TextView servicePhoneView;
	/**
	 * The order shown here; the caller must assign it before onViewReady runs, since that method
	 * reads it without a null check.
	 */
	OrderResult tradeRecord;

	public PayRecordDetailPage(PageNavigator c) {
		super(c, "", buildLayout(c));
	}

	// Title bar on top, inflated pay detail layout below
	private static LinearLayout buildLayout(PageNavigator c) {
		Activity activity = c.host.activity;
		LinearLayout pageLayout = new LinearLayout(activity);
		pageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		// -1 is the ARGB value of opaque white.
		pageLayout.setBackgroundColor(-1);

		// The FrameLayout carries contentId and wraps a vertical layout carrying titleBarId that
		// holds the title bar; the inflated detail view sits below it in the page.
		FrameLayout container = new FrameLayout(activity);
		container.setId(ResourceIds.contentId);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pageLayout.addView(container);

		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setId(ResourceIds.titleBarId);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		contentLayout.addView(TitleBarFactory.createTitleBar(activity));
		container.addView(contentLayout);

		LayoutInflater factory = LayoutInflater.from(activity);
		int layoutId = ResourceUtil.getLayoutId(activity,
				"com_lenovo_pay_traderecord_pay_detail");
		// It is inflated with no parent and then added as the page's second child.
		View detailView = factory.inflate(layoutId, null);
		pageLayout.addView(detailView);
		return pageLayout;
	}

	public final void onDone() {
	}

	@Override
	protected final void onViewReady(View v) {
		// Widgets are looked up by resource name through ResourceUtil, so the inflated layout and
		// title bar must define these names, or the later setText calls fail on a null view.
		backIcon = (ImageView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "goback_icon"));
		titleView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "title_text"));
		// Passing an int to setText makes it a string resource id.
		titleView
				.setText(ResourceUtil
						.getStringId(container.host.activity,
								"com_lenovo_pay_traderecord_detail_title_text"));
		backIcon.setOnClickListener(new PayDetailBackListener(this));
		tradeTimeView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "trade_time_tv"));
		tradeAmountView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "trade_amount"));
		chargeResultView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "trade_charge_result_tv"));
		chargeWayView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "trade_charge_way_tv"));
		orderNumberView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "order_number"));
		servicePhoneView = (TextView) v.findViewById(ResourceUtil.getId(
				container.host.activity, "use_custom_service_phonenumber"));
		// The service phone text comes from the host config key service_info and is empty when the
		// key is absent.
		servicePhoneView.setText(container.host.config.getString(
				"service_info", ""));
		tradeTimeView.setText(tradeRecord.getCreateDate());
		tradeAmountView.setText(tradeRecord.getAmountText());
		// The way field shows the record's code as returned, and the result field shows one fixed
		// text for every record.
		chargeWayView.setText(tradeRecord.getCode());
		chargeResultView.setText(OrderResult.getSuccessText());
		orderNumberView.setText(tradeRecord.getOrderId());
	}
}
