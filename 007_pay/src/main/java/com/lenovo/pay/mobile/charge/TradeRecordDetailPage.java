/*
 * Shows the details of one charge record. As on the pay detail page, the static buildLayout
 * creates the title bar and the inflated detail layout before super receives them. onViewReady
 * then looks up the widgets by resource name, wires the back icon to DetailBackListener, and
 * copies tradeRecord's values into them. Unlike the pay page, the way and result fields come from
 * the record with the activity, and there are extra fee, account and source fields.
 */
package com.lenovo.pay.mobile.charge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.model.ChargeRecord;
import com.lenovo.pay.mobile.widget.ResourceIds;
import com.lenovo.pay.mobile.widget.TitleBarFactory;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.util.ResourceUtil;

public final class TradeRecordDetailPage
  extends AbstractPage
{
  /**
   * The record shown here; the caller must set it before onViewReady, which dereferences it
   * directly.
   */
  ChargeRecord tradeRecord;
  private ImageView backIcon;
  private TextView titleView;
  private TextView tradeTimeView;
  private TextView tradeAmountView;
  private TextView chargeWayView;
  private TextView chargeResultView;
  private TextView orderNumberView;
  private TextView tradeFeeView;
  private TextView tradeAccountView;
  private TextView chargeSourceView;
  private TextView servicePhoneView;

  public TradeRecordDetailPage(PageNavigator c)
  {
    super(c, "", buildLayout(c));
  }

  // Title bar on top, inflated detail layout below
  private static LinearLayout buildLayout(PageNavigator c)
  {
    Activity activity = c.host.activity;
    LinearLayout pageLayout = new LinearLayout(activity);
    // -1 is MATCH_PARENT for both width and height.
    pageLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
    // Orientation 1 is LinearLayout.VERTICAL, and -1 as a background color is opaque white.
    pageLayout.setOrientation(1);
    pageLayout.setBackgroundColor(-1);

    FrameLayout container = new FrameLayout(activity);
    container.setId(ResourceIds.contentId);
    // -2 is WRAP_CONTENT, so the title area is only as tall as the title bar.
    container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    pageLayout.addView(container);

    LinearLayout contentLayout = new LinearLayout(activity);
    // The outer frame takes contentId and this inner vertical layout takes titleBarId; the title
    // bar is its only child.
    contentLayout.setId(ResourceIds.titleBarId);
    contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    contentLayout.setOrientation(1);

    contentLayout.addView(TitleBarFactory.createTitleBar(activity));
    container.addView(contentLayout);

    LayoutInflater factory = LayoutInflater.from(activity);

    int layoutId = ResourceUtil.getLayoutId(activity, "com_lenovo_pay_traderecord_detail");

    // The detail layout is inflated with no parent and added below the title area as the page's
    // second child.
    View detailView = factory.inflate(layoutId, null);
    pageLayout.addView(detailView);

    return pageLayout;
  }

  public final void onDone()
  {
  }

  @Override
  protected final void onViewReady(View v)
  {
    this.backIcon = ((ImageView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "goback_icon")));
    this.titleView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "title_text")));

    // The int overload of setText resolves a string resource id.
    this.titleView.setText(ResourceUtil.getStringId(this.container.host.activity, "com_lenovo_pay_traderecord_detail_title_text"));
    this.backIcon.setOnClickListener(new DetailBackListener(this));
    this.tradeTimeView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_time_tv")));
    this.tradeAmountView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_amount")));
    this.chargeWayView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_charge_way_tv")));
    this.chargeResultView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_charge_result_tv")));
    this.orderNumberView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "order_number")));
    this.tradeFeeView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_fee_tv")));
    this.tradeAccountView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_account_tv")));
    this.chargeSourceView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "trade_charge_source_tv")));
    this.servicePhoneView = ((TextView)v.findViewById(ResourceUtil.getId(this.container.host.activity, "use_custom_service_phonenumber")));
    // Shows empty text when the host config has no service_info value.
    this.servicePhoneView.setText(this.container.host.config.getString("service_info", ""));

    this.tradeTimeView.setText(this.tradeRecord.getCreateDate());
    // The amount field uses the RMB amount text, while the account field below shows
    // getSuccessAmountText.
    this.tradeAmountView.setText(this.tradeRecord.getRmbAmountText());
    // The payment type and status texts are obtained from the record with the activity passed in,
    // unlike the fixed success text on the pay detail page.
    this.chargeWayView.setText(this.tradeRecord.getPayTypeText(this.container.host.activity));
    this.chargeResultView.setText(this.tradeRecord.getStatusText(this.container.host.activity));
    this.orderNumberView.setText(this.tradeRecord.getOrderId());
    this.tradeFeeView.setText(this.tradeRecord.getOrderFeeText());
    this.tradeAccountView.setText(this.tradeRecord.getSuccessAmountText());
    this.chargeSourceView.setText(this.tradeRecord.getChargeFromName());
  }
}
