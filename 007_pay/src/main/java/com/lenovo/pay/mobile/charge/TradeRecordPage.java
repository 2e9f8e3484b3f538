/*
 * Trade record screen with two tabs, charge records and pay records, sharing one list view, one
 * empty-tip text and one loading dialog. onViewReady binds the views and listeners, then starts
 * the first charge query. loadRecords sends a paged request for whichever tab showingCharge
 * selects, and the query callback appends each result page to the tab's list and updates its
 * counters. The tab listeners swap adapters and load a tab only until its first success. Refresh
 * and load-more requests are posted as tasks after a 2000 ms delay. In landscape mode this page
 * holds the activity in portrait.
 */
package com.lenovo.pay.mobile.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.flow.PayQueryLauncher;
import com.lenovo.pay.request.TradeRecordRequest;
import com.lenovo.pay.mobile.ui.XListView;
import com.lenovo.pay.mobile.ui.XListViewListener;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.widget.ResourceIds;
import com.lenovo.pay.mobile.widget.TitleBarFactory;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;
import java.util.List;

public final class TradeRecordPage extends AbstractPage implements XListViewListener {

    View chargeTabLine;
    Context context;
    ProgressDialog loadingDialog;
    ImageView headerImage;
    XListView recordList;
    TextView emptyTipText;
    TextView chargeTabText;
    TextView payTabText;
    View payTabLine;
    /**
     * Selects the tab that loadRecords queries. It starts true, so the first load fetches charge
     * records.
     */
    boolean showingCharge = true;
    /**
     * Total record count reported by the server for each tab. It is updated only when a page with
     * at least one element arrives, so it stays 0, and the empty tip shows, until then.
     */
    int chargeTotal = 0;
    int payTotal = 0;
    /**
     * Last page number reported by the server for each tab.
     */
    int chargeSum = 0;
    int paySum = 0;
    List payRecords;
    List chargeRecords;
    private Handler handler;
    /**
     * Index in the record list at which the next page is inserted, equal to the number of records
     * loaded so far.
     */
    int chargeOffset = 0;
    int payOffset = 0;
    /**
     * One-based page number sent in the next request for each tab.
     */
    int chargePage = 1;
    int payPage = 1;
    private int chargePageSize = 10;
    private int payPageSize = 10;
    private TextView titleText;
    private TextView balanceUnitText;
    private TextView balanceCoinText;
    private ImageView backIcon;
    private TextView servicePhoneText;
    private Button chargeButton;
    TradeRecordAdapter chargeAdapter;
    TradeRecordAdapter payAdapter;
    /**
     * Set by a successful query response. The tab listeners only trigger a load while the flag is
     * false.
     */
    boolean chargeLoaded = false;
    boolean payLoaded = false;

    public TradeRecordPage(PageNavigator container) {
        // The layout must be built statically because it is passed to the superclass constructor
        // before any field is available.
        super(container, "", buildLayout(container.host.activity));
        context = container.host.activity;
    }

    /**
     * Stacks a frame holding the title bar above the inflated trade record layout in a white,
     * full-screen vertical root.
     */
    private static LinearLayout buildLayout(Activity activity) {
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(ResourceIds.FRAME_ID);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        rootLayout.addView(frameLayout);

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setId(ResourceIds.CONTENT_ID);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(TitleBarFactory.create(activity));
        frameLayout.addView(contentLayout);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // With no parent given, Android ignores the XML root's layout_ attributes, and addView
        // gives the view default params.
        View view = inflater.inflate(ResourceUtil.getLayoutId(activity,
                "com_lenovo_pay_traderecord_main"), null);
        rootLayout.addView(view);
        return rootLayout;
    }

    /**
     * In landscape mode this forces the activity back to portrait.
     */
    public final void onDone() {
        if (AppConfig.landscapeMode){
            this.container.host.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected final void onViewReady(View view) {
        // The lists must exist before the first query callback calls addAll on them.
        this.chargeRecords = new ArrayList();
        this.payRecords = new ArrayList();
        this.recordList = (XListView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "xListView"));
        this.chargeAdapter = new TradeRecordAdapter(this, true);
        this.payAdapter = new TradeRecordAdapter(this, false);
        // The charge adapter is attached first to match the default showingCharge value.
        this.recordList.setAdapter(this.chargeAdapter);
        // Pull-to-refresh and load-more start disabled. The charge query callback enables
        // load-more while fewer records are held than the reported total.
        this.recordList.setPullLoadEnable(false);
        this.recordList.setPullRefreshEnable(false);
        this.recordList.setXListViewListener(this);
        // onRefresh and onLoadMore post to this handler, so they rely on onViewReady having run.
        this.handler = new Handler();
        this.emptyTipText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "no_traderecord_tv"));
        this.headerImage = (ImageView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "header_iv"));
        this.backIcon = (ImageView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "goback_icon"));
        this.titleText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "title_text"));
        this.balanceCoinText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "balance_coin"));
        this.balanceUnitText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "balance_coin_unit"));
        String balanceText = this.container.host.formatCoin(AppInfo.getInstance().balance);
        this.balanceCoinText.setText(balanceText);
        this.balanceUnitText.setText(this.container.host.getCoinUnit());
        this.titleText.setText(ResourceUtil.getStringId(this.container.host.activity, "com_lenovo_pay_traderecord_title_text"));
        this.backIcon.setOnClickListener(new BackClickListener(this));
        this.servicePhoneText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "use_custom_service_phonenumber"));
        // If the host config has no service_info entry, the text is left empty.
        this.servicePhoneText.setText(this.container.host.config.getString("service_info", ""));
        this.chargeTabLine = view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "charge_record__line"));
        this.payTabLine = view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "buy_record__line"));
        this.chargeTabText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "charge_record_tv"));
        this.payTabText = (TextView) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "buy_record_tv"));
        this.chargeTabText.setOnClickListener(new ChargeTabClickListener(this));
        this.payTabText.setOnClickListener(new PayTabClickListener(this));
        this.chargeButton = (Button) view.findViewById(ResourceUtil.getId(
                this.container.host.activity, "charge_btn"));
        this.chargeButton.setOnClickListener(new RechargeClickListener(this));
        // 交易记录页禁用横屏
        if(AppConfig.landscapeMode){
            this.container.host.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // showingCharge is still true here, so this loads the first charge page with the dialog
        // shown.
        loadRecords(true);

        Analytics.trackEvent("trade_record_charge_show", null);
    }

    /**
     * The show flag only controls whether the loading dialog is displayed. The request is sent
     * either way.
     */
    void loadRecords(boolean show){
        if(showingCharge){
            loadChargingData(show);
        }else{
            loadPayingData(show);
        }
    }

    private void loadChargingData(boolean showLoadingDialog) {
        Logger.log("traderecord", "loadChargingData  start");
        // A new dialog replaces the field on every call, and the callback dismisses whichever
        // dialog the field holds at that time.
        loadingDialog = new ProgressDialog(this.container.host.activity);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setMessage("数据加载中，请稍后...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog is created even when it is not shown, so the callback always has a dialog to
        // dismiss.
        if(showLoadingDialog) {
            loadingDialog.show();
        }

        TradeRecordRequest request = new TradeRecordRequest();
        request.setAuthName(AppInfo.getInstance().accountName);
        // Empty dates leave the date range unrestricted in the request.
        request.setBeginDate("");
        request.setEndDate("");
        request.setPageSize(this.chargePageSize);
        // With chargePage 1 and size 10, this asks for the first 10 charge records.
        request.setCurPage(this.chargePage);
        request.resetPayType();

        // The response is delivered to TradeRecordQueryCallback, which fills chargeRecords and the
        // charge counters.
        PayQueryLauncher.getInstance().queryChargeRecords(this.container.host.activity, request, new TradeRecordQueryCallback(this));
    }

    private void loadPayingData(boolean showLoadingDialog) {
        Logger.log("traderecord", "loadPayingData  start");
        this.loadingDialog = new ProgressDialog(this.container.host.activity);
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setMessage("数据加载中，请稍后...");
        this.loadingDialog.setIndeterminate(false);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setCanceledOnTouchOutside(false);

        if(showLoadingDialog) {
            loadingDialog.show();
        }


        TradeRecordRequest request = new TradeRecordRequest();
        request.setAuthName(AppInfo.getInstance().accountName);
        request.setBeginDate("");
        request.setEndDate("");
        request.setPageSize(this.payPageSize);
        request.setCurPage(this.payPage);
        request.resetPayType();

        // Pay results go to TradeRecordLoadCallback rather than the charge callback.
        PayQueryLauncher.getInstance().queryPayRecords(this.container.host.activity, request, new TradeRecordLoadCallback(this));

    }

    @Override
    public final void onRefresh() {
        // RecordsRefreshTask runs 2000 ms later on the handler created in onViewReady.
        handler.postDelayed(new RecordsRefreshTask(this), 2000);
    }

    @Override
    public final void onLoadMore() {
        // PageAdvanceTask runs 2000 ms later on the same handler.
        handler.postDelayed(new PageAdvanceTask(this), 2000);
    }

    // Shows the charge list, or the empty tip when there are no charge records
    void showChargeRecordsOrTip() {
        // Visibility depends on the server total rather than the list size, so the list shows once
        // any page with at least one element has arrived.
        if (this.chargeTotal > 0) {
            this.emptyTipText.setVisibility(View.GONE);
            this.recordList.setVisibility(View.VISIBLE);
        } else {
            this.emptyTipText.setVisibility(View.VISIBLE);
            this.emptyTipText.setText(this.container.host.activity.getResources()
                    .getString(ResourceUtil.getStringId(this.container.host.activity, "com_lenovo_pay_traderecord_no_charge_tip_text")));
            this.recordList.setVisibility(View.GONE);
        }
    }

    // Shows the pay list, or the empty tip when there are no pay records
    void showPayRecordsOrTip() {
        if (this.payTotal > 0) {
            this.emptyTipText.setVisibility(View.GONE);
            this.recordList.setVisibility(View.VISIBLE);
        } else {
            this.emptyTipText.setVisibility(View.VISIBLE);
            this.emptyTipText.setText(this.container.host.activity.getResources()
                    .getString(ResourceUtil.getStringId(this.container.host.activity, "com_lenovo_pay_traderecord_no_pay_tip_text")));
            this.recordList.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the pull-to-refresh and load-more indicators, whichever of them is active.
     */
    void stopListLoading() {
        this.recordList.stopRefresh();
        this.recordList.stopLoadMore();
    }
}
