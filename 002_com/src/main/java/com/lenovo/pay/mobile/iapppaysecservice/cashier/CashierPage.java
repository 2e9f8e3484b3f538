package com.lenovo.pay.mobile.iapppaysecservice.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.model.BankCard;
import com.lenovo.pay.mobile.model.FeeInfo;
import com.lenovo.pay.mobile.model.ItemDetail;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.OrderRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.PayTypePage;
import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One instance serves the whole cashier. holder starts out as the cashier's own page and is
 * replaced by the charge or pay-type page when one of those opens, so code that checks holder.code
 * must not assume it still points at the cashier. The view fields are set by whichever binder ran.
 * fastPayLy, firstPayTip, payAccountLy, the arrows and the detail texts are bound only in the
 * hand-built tree, and the web record fields only in the PayLayout tree.
 */
public final class CashierPage extends BasePage {
    int retryCount;
    /** The fee chosen last in the fee list, preselected when it opens again. */
    int pendingCount;
    int refreshCount;
    /**
     * Runs on the looper that createView passes in, which is the looper of the thread createView
     * was called on. Only what == 1 does anything: it builds a ChargeView for this page, adopts
     * that view's holder as the current page and tags it 2301, the code onBack maps to event 2303.
     * Any other message is ignored.
     */
    final class CashierHandler extends Handler {
        public CashierHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Message 1 is sent only by the charge button callbacks, and they push the
                // cashier's holder onto pageStack first, so the cashier page is saved before it is
                // replaced here.
                case 1:
                    ChargeView chargePage;
                    chargePage = new ChargeView(CashierPage.this);
                    chargePage.buildLayout();
                    holder = chargePage.holder;
                    holder.code = 2301;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * fillPayMethods attaches one of these to each grid button, so each listener keeps the option
     * of its own button instead of reading shared state when it is clicked.
     */
    private final class ClickHandler implements View.OnClickListener {
        private PayAccountOptions item;

        public ClickHandler(PayAccountOptions item) {
            this.item = item;
        }

        public final void onClick(View view) {
            // Builds a '#'-joined chain that starts with the clicked account and lists it only
            // once. Its string form is removed from controller.channelItems and then put in front.
            // For example, a list of "4", "7", "15" with 7 clicked gives "7#4#15". The removal
            // changes the shared list itself, so 7 stays out of it afterwards.
            controller.channelItems.remove(new StringBuilder().append(item.payAccount).toString());
            String pici = new StringBuilder().append(item.payAccount).toString();
            for (String title : (ArrayList<String>) controller.channelItems) {
            	pici = pici + "#" + title;
			}
            // The chain goes to PayDispatcher as the third argument. setupPayButton and the bank
            // card tile pass a chain holding a single account, such as "15", instead.
            PayDispatcher.dispatch(CashierPage.this, item, pici);
        }
    }

    /**
     * Shared by both trees: bindViews attaches it to the title text and bindLaunchView attaches it
     * to the logo. The dialog text joins a fixed prefix, the host app's version name from
     * DeviceUtil and controller.channelId with underscores. The button has no listener, so
     * pressing it only closes the dialog.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public final boolean onLongClick(View view) {
            new AlertDialog.Builder(controller.activity).setTitle("版本信息").setMessage(
                    new StringBuilder("V3.3.5_").append(
                            DeviceUtil.getVersionName(controller.activity)).append("_")
                            .append(controller.channelId).toString()).setNegativeButton("确定",
                    null).create().show();
            // Returning false leaves the long press unconsumed, so the view's own press handling
            // still goes on after the dialog opens.
            return false;
        }
    };

    /**
     * Shared by the row listener and the arrow listener in bindLaunchView, so either one toggles
     * the same state. It starts false to match the detail rows, which createView adds as GONE.
     */
    private boolean arrowExpanded;
    private Button chargeButton;
    private ImageView cheapIcon;
    private TextView chargePointTv, contentTv, cpNameTv, payNameTv, cardDiscountTv, cpPhoneTv;
    /**
     * firstPayTip, payAccountLy and fastPayLy are looked up only by bindLaunchView, which is why
     * updatePayMethod touches them only when PayConfig.newLayout is off.
     */
    private View firstPayTip;
    private LinearLayout cardLayout, bankLayout;
    private ImageView lcpArrow;
    private View lmainArrow;
    private Handler mHandler;
    private TextView morePayButton;
    private TextView payButton;
    private View payAccountLy;
    /**
     * In the PayLayout tree this is the view with id 32; in the hand-built tree it is the
     * clickable fee spinner. The fee loaders hide it when there is at most one fee text, and
     * otherwise make it open the choice dialog.
     */
    RelativeLayout feeLy;
    private RelativeLayout payButtonLy;

    /**
     * Holds the two-column grid built by fillPayMethods. updatePayMethod hides it whenever it
     * suggests a single method, and empties it before every refill.
     */
    LinearLayout firstPayBtnLy;

    private View fastPayLy;
    private View yjzfBtnLy;
    private Button loginButton;

    private TextView accountTv;
    /**
     * balanceTv and balanceLabelTv come from different ids in the two trees: "balance_ly" and 514
     * in PayLayout, and "balance" and 513 in the hand-built tree.
     */
    public TextView balanceTv;
    private TextView balanceUnitTv, balanceLabelTv;
    private TextView aibeibiTv, feeTv;
    private View aibeibiPriceLy;

    private TextView priceTv, unitNameTv;
    private TextView titleTv;

    /**
     * Scrolls the item titles of the order. bindViews, bindLaunchView and refresh all write the
     * same four-space joined list into it.
     */
    private AlwaysMarqueeTextView cpTipTv;

    /**
     * Filled by updatePayMethod's bank card branch from the decrypted pay account info. Entries
     * are read back as BankCard, and only the first one is shown on the card tile.
     */
    public List cardList;

    /**
     * Only sets counters and the arrow flag. No view exists until createView runs, so none of the
     * binders or refresh methods may be called before it.
     */
    public CashierPage(PayController controller, ViewGroup cashierLayout) {
        super(controller, cashierLayout);
        arrowExpanded = false;
        retryCount = 0;
        refreshCount = 0;
    }

    /**
     * Each page code ending in 01 reports the matching exit event ending in 03; for example, 1301
     * for the pay-type page gives 1303. Any other code reports nothing before BasePage handles the
     * back press.
     */
    @Override
    public final boolean onBack() {
        if (holder.code == 1301) {
            EventReporter.getInstance(controller.activity).addEvent(1303);
        } else if (holder.code == 2301) {
            EventReporter.getInstance(controller.activity).addEvent(2303);
        } else if (holder.code == 1601) {
            EventReporter.getInstance(controller.activity).addEvent(1603);
        } else if (holder.code == 1701) {
            EventReporter.getInstance(controller.activity).addEvent(1703);
        }
        return super.onBack();
    }

    /**
     * Re-reads login state and balance, then rebuilds the pay method choice unless the first fee
     * is free. getFeeList() must not return null here, because isEmpty is called on it without a
     * check. An empty list counts as not free and goes on to updatePayMethod.
     */
    public final void refresh() {
        refreshAccount();
        List<FeeInfo> fees = controller.payOrders.getFeeList();
        boolean isFree = false;
        if (!fees.isEmpty()) {
            FeeInfo fee = fees.get(0);
            // Types 100, 101 and 1 are among the types the fee loaders treat as a zero price. For
            // them the confirm button set up by the loaders is kept, not replaced by a pay method.
            isFree = 100 == fee.feeType || 101 == fee.feeType || 1 == fee.feeType;
        }
        if (!isFree)
            updatePayMethod();
        // Each title is followed by four spaces, so "A" and "B" give "A    B    ". When there are
        // no item details, the tip keeps whatever text it already had.
        StringBuilder sb = new StringBuilder();
        ArrayList<ItemDetail> list = controller.payOrders.getItemDetails();
        if (list != null && list.size() != 0) {
            for (ItemDetail itemDetail : list) {
                sb.append(itemDetail.title);
                sb.append("    ");
            }
            if (cpTipTv != null) {
                cpTipTv.setText(sb.toString());
            }
        }
    }

    /**
     * Builds the page the first time and reuses it afterwards. When holder is already set, only
     * holder.handler.onShow() runs. Either way the container is emptied and given holder.view, and
     * mHandler is recreated on every call.
     */
    @Override
    public final void createView() {
        // createView must run on a thread with a Looper, usually the UI thread, because the
        // handler that later builds the charge view is bound to Looper.myLooper().
        Looper looper = Looper.myLooper();
        mHandler = new CashierHandler(looper);
        if (holder == null) {
            if (PayConfig.newLayout) {
                View view = PayLayout.buildPayLayout(controller.activity);
                // The 480dp panel width is stored in controller.pendingMode and used at once as
                // the width of the layout params. The 15dp top and bottom margins keep the centred
                // panel off the container's edges.
                controller.pendingMode = DensityUtil.dp2px(480.0F, controller.activity);
                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        controller.pendingMode, -1);
                int margin = DensityUtil.dp2px(15.0F, controller.activity);
                layout.setMargins(0, margin, 0, margin);
                layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                view.setLayoutParams(layout);
                // createPayItem wraps the view and a fixed title into the page holder, and
                // holder.title is what the title text shows.
                holder = PayController.createPayItem(view, "示例收银台", this);
                // 8755 is the title text id inside the PayLayout panel. titleTv must be set before
                // bindViews runs, because bindViews attaches the long-click listener to it.
                titleTv = (TextView) view.findViewById(8755);
                titleTv.setText(holder.title);
                bindViews(holder.view);
            } else {
                // The hand-built tree is a white rounded column. It holds a title bar, then a
                // ScrollView containing the account bar, order box, divider, fast pay area and
                // first-pay grid, then a notice bar and a bottom spacer outside the scroll area.
                // The ids set here are what bindLaunchView looks up, so an id changed on one side
                // must be changed on the other.
                Activity activity = controller.activity;
                LinearLayout root = new LinearLayout(activity);
                root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                root.setBackgroundDrawable(ShapeDrawables.createWhiteRoundedBackground(activity));
                root.setOrientation(LinearLayout.VERTICAL);
                LinearLayout titleBar = new LinearLayout(activity);
                root.addView(titleBar);
                titleBar.setId(Id_List.titlebar);
                LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(-1, -2);
                titleBar.setOrientation(LinearLayout.VERTICAL);
                titleBar.setLayoutParams(titleBarParams);
                // TitleBarLayout supplies the title text and the logo. bindLaunchView and the
                // title lookup further down find them through the titlebar id set on this wrapper.
                titleBar.addView(TitleBarLayout.createTitleBar(activity));
                ScrollView scrollView = new ScrollView(activity);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                root.addView(scrollView);
                LinearLayout content = new LinearLayout(activity);
                content.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                content.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(content);

                // account bar
                RelativeLayout accountBar = new RelativeLayout(activity);
                // bindLaunchView binds this bar as payAccountLy. updatePayMethod later sets its
                // height to 60dp or 70dp, depending on whether the balance method is suggested.
                accountBar.setId(Id_List.pay_account_ly);
                int accountBarHeight = DensityUtil.dp2px(70.0F, activity);
                accountBar.setLayoutParams(new LinearLayout.LayoutParams(-1, accountBarHeight));
                accountBar.setBackgroundColor(Color.parseColor("#DDDDDD"));
                accountBar.setVisibility(View.VISIBLE);
                content.addView(accountBar);
                LinearLayout accountLy = new LinearLayout(activity);
                RelativeLayout.LayoutParams accountLyParams = new RelativeLayout.LayoutParams(-2, -1);
                accountLyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                accountLyParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                accountLyParams.leftMargin = DensityUtil.dp2px(15.0F, activity);
                accountLy.setId(Id_List.account_ly);
                accountLy.setLayoutParams(accountLyParams);
                accountLy.setOrientation(LinearLayout.HORIZONTAL);
                accountBar.addView(accountLy);
                LinearLayout accountInfo = new LinearLayout(activity);
                LinearLayout.LayoutParams accountInfoParams = new LinearLayout.LayoutParams(-2, -2);
                accountInfoParams.gravity = Gravity.CENTER_VERTICAL;
                accountInfo.setLayoutParams(accountInfoParams);
                accountInfo.setOrientation(LinearLayout.VERTICAL);
                accountLy.addView(accountInfo);
                LinearLayout accountRow = new LinearLayout(activity);
                LinearLayout.LayoutParams accountRowParams = new LinearLayout.LayoutParams(-2, -2);
                accountRow.setOrientation(LinearLayout.HORIZONTAL);
                accountRow.setLayoutParams(accountRowParams);
                accountInfo.addView(accountRow);
                int margin15 = DensityUtil.dp2px(15.0F, activity);
                DensityUtil.dp2px(18.0F, activity);
                TextView accountLabel = new TextView(activity);
                ResourceHelper.getInstance(activity);
                // Ids here come from three sources: Id_List constants, ResourceHelper.getId by
                // name, and plain numbers. bindLaunchView looks views up through
                // ResourceUtil.getId by name, so those lookups find these views only when both
                // helpers return the same id for a name.
                accountLabel.setId(ResourceHelper.getId("account_label"));
                LinearLayout.LayoutParams accountLabelParams = new LinearLayout.LayoutParams(-2, -2);
                accountLabelParams.setMargins(0, 0, DensityUtil.dp2px(3.0F, activity), 0);
                accountLabel.setLayoutParams(accountLabelParams);
                accountLabel.setTextSize(18.0F);
                accountLabel.setTextColor(Color.parseColor("#0066cc"));
                accountLabel.setText("账号：");
                accountRow.addView(accountLabel);
                AlwaysMarqueeTextView accountText = new AlwaysMarqueeTextView(activity);
                accountText.setId(Id_List.account);
                LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(-2, -2);
                // The 80dp right margin leaves room for the 66dp charge or login button and its
                // 10dp right margin, which sit at the right end of the same bar.
                accountTextParams.rightMargin = DensityUtil.dp2px(80.0F, activity);
                accountTextParams.gravity = Gravity.CENTER_VERTICAL;
                accountText.setLayoutParams(accountTextParams);
                accountText.setTextSize(16.0F);
                accountText.setTextColor(Color.parseColor("#0066cc"));
                accountText.setSingleLine(true);
                accountText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                accountText.setSingleLine(true);
                accountText.setMarqueeRepeatLimit(-1);
                accountText.setFocusableInTouchMode(true);
                accountRow.addView(accountText);
                LinearLayout balanceRow = new LinearLayout(activity);
                balanceRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                balanceRow.setOrientation(LinearLayout.HORIZONTAL);
                accountInfo.addView(balanceRow);
                // The label (513) and unit (515) use plain ids that bindLaunchView reads back as
                // balanceLabelTv and balanceUnitTv. refreshBalance hides all three views when a
                // logged-out user has a zero balance.
                TextView balanceLabel = new TextView(activity);
                balanceLabel.setId(513);
                balanceLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                balanceLabel.setText("余额：");
                balanceLabel.setTextSize(18.0F);
                balanceLabel.setTextColor(Color.parseColor("#0066cc"));
                balanceRow.addView(balanceLabel);
                int margin10 = DensityUtil.dp2px(10.0F, activity);
                TextView balanceText = new TextView(activity);
                ResourceHelper.getInstance(activity);
                balanceText.setId(ResourceHelper.getId("balance"));
                balanceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                balanceText.setTextSize(20.0F);
                balanceText.setTextColor(Color.parseColor("#ff9933"));
                balanceText.getPaint().setFakeBoldText(true);
                balanceRow.addView(balanceText);
                TextView balanceUnit = new TextView(activity);
                balanceUnit.setId(515);
                balanceUnit.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                balanceUnit.setTextColor(Color.parseColor("#0066cc"));
                balanceUnit.setText("V币");
                balanceRow.addView(balanceUnit);
                int margin5 = DensityUtil.dp2px(5.0F, activity);
                int buttonWidth = DensityUtil.dp2px(66.0F, activity);
                int buttonHeight = DensityUtil.dp2px(33.0F, activity);
                // The charge and login buttons share one spot at the right of the bar, and both
                // start GONE. refreshAccount shows exactly one of them: charge when logged in,
                // login otherwise.
                Button chargeBtn = new Button(activity);
                chargeBtn.setVisibility(View.GONE);
                ResourceHelper.getInstance(activity);
                chargeBtn.setId(ResourceHelper.getId("chargeviewL"));
                RelativeLayout.LayoutParams chargeBtnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                chargeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                chargeBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                chargeBtnParams.setMargins(0, margin5, margin10, margin5);
                chargeBtn.setLayoutParams(chargeBtnParams);
                chargeBtn.setText("充值");
                chargeBtn.setTextColor(Color.WHITE);
                chargeBtn.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
                accountBar.addView(chargeBtn);
                Button loginBtn = new Button(activity);
                loginBtn.setVisibility(View.GONE);
                loginBtn.setId(32);
                RelativeLayout.LayoutParams loginBtnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                loginBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                loginBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                loginBtnParams.setMargins(0, margin5, margin10, margin5);
                loginBtn.setLayoutParams(loginBtnParams);
                loginBtn.setText("登录");
                loginBtn.setTextColor(Color.WHITE);
                loginBtn.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("login_bg"));
                accountBar.addView(loginBtn);
                DensityUtil.dp2px(65.0F, activity);
                DensityUtil.dp2px(28.0F, activity);

                // order info box
                LinearLayout orderPanel = new LinearLayout(activity);
                // The order box sits on the same grey as the account bar. mainBox inside it
                // carries the nine-patch card background and stacks the expandable info rows, the
                // fee row, two separator lines and the price row.
                orderPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                orderPanel.setOrientation(LinearLayout.VERTICAL);
                orderPanel.setBackgroundColor(Color.parseColor("#DDDDDD"));
                content.addView(orderPanel);
                LinearLayout mainBox = new LinearLayout(activity);
                mainBox.setId(Id_List.lmain_box);
                LinearLayout.LayoutParams mainBoxParams = new LinearLayout.LayoutParams(-1, -2);
                mainBoxParams.setMargins(margin10, margin10, margin10, 0);
                mainBox.setLayoutParams(mainBoxParams);
                mainBox.setOrientation(LinearLayout.VERTICAL);
                int margin13 = DensityUtil.dp2px(13.0F, activity);
                mainBox.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("bg_order_info"));
                mainBox.setPadding(margin13, margin13, margin10, 0);
                orderPanel.addView(mainBox);
                // bindLaunchView finds this clickable area as lmain_arrow. Tapping it shows or
                // hides the app, merchant and phone rows below the product row.
                LinearLayout arrowLy = new LinearLayout(activity);
                arrowLy.setId(Id_List.lmain_arrow);
                arrowLy.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                arrowLy.setClickable(true);
                arrowLy.setOrientation(LinearLayout.VERTICAL);
                mainBox.addView(arrowLy);
                RelativeLayout chargePointLy = new RelativeLayout(activity);
                chargePointLy.setId(Id_List.lmain_chargepoint_ly);
                LinearLayout.LayoutParams chargePointLyParams = new LinearLayout.LayoutParams(-1, -2);
                chargePointLyParams.setMargins(margin5, margin5, 0, margin5);
                chargePointLy.setLayoutParams(chargePointLyParams);
                arrowLy.addView(chargePointLy);
                TextView payNameLabel = new TextView(activity);
                payNameLabel.setId(Id_List.ltv_pay_name_text);
                RelativeLayout.LayoutParams payNameLabelParams = new RelativeLayout.LayoutParams(-2, -2);
                payNameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                payNameLabel.setLayoutParams(payNameLabelParams);
                payNameLabel.setTextSize(16.0F);
                payNameLabel.setTextColor(Color.parseColor("#a9a9a9"));
                payNameLabel.setText("商品名称: ");
                chargePointLy.addView(payNameLabel);
                TextView payName = new TextView(activity);
                payName.setId(Id_List.ltv_pay_name);
                RelativeLayout.LayoutParams payNameParams = new RelativeLayout.LayoutParams(-2, -2);
                // RelativeLayout resolves sibling ids at layout time, so payName can refer to the
                // arrow that is added after it. The name then fills the space between its label
                // and the arrow.
                payNameParams.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
                payNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
                payName.setLayoutParams(payNameParams);
                payName.setTextSize(18.0F);
                payName.setTextColor(Color.parseColor("#000000"));
                chargePointLy.addView(payName);
                ImageView arrow = new ImageView(activity);
                arrow.setId(Id_List.lcp_arrow);
                DensityUtil.dp2px(15.0F, activity);
                DensityUtil.dp2px(13.0F, activity);
                RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(-2, -2);
                arrow.setLayoutParams(arrowParams);
                arrow.setClickable(true);
                arrow.setBackgroundDrawable(ResourceHelper.getInstance(activity).getDrawable("lpay_arrow_down"));
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                arrowParams.rightMargin = margin5;
                chargePointLy.addView(arrow);
                // The app, merchant and phone rows start GONE and are shown only while
                // arrowExpanded is true. loadFees fills their texts whether or not they are
                // visible.
                RelativeLayout appLy = new RelativeLayout(activity);
                appLy.setId(Id_List.lmain_content_ly);
                LinearLayout.LayoutParams appLyParams = new LinearLayout.LayoutParams(-1, -2);
                appLyParams.setMargins(margin5, margin5, 0, margin5);
                appLy.setLayoutParams(appLyParams);
                appLy.setVisibility(View.GONE);
                arrowLy.addView(appLy);
                TextView appLabel = new TextView(activity);
                appLabel.setId(Id_List.ltv_content_text);
                RelativeLayout.LayoutParams appLabelParams = new RelativeLayout.LayoutParams(-2, -2);
                appLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                appLabel.setLayoutParams(appLabelParams);
                appLabel.setTextSize(16.0F);
                appLabel.setTextColor(Color.parseColor("#a9a9a9"));
                appLabel.setText("应用名称: ");
                appLy.addView(appLabel);
                TextView appName = new TextView(activity);
                appName.setId(Id_List.ltv_content);
                // infoWidth fixes the app, merchant and phone values at 170dp wide, so a long
                // value wraps within that width.
                int infoWidth = DensityUtil.dp2px(170.0F, activity);
                RelativeLayout.LayoutParams appNameParams = new RelativeLayout.LayoutParams(infoWidth, -2);
                appNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
                appName.setLayoutParams(appNameParams);
                appName.setTextSize(17.0F);
                appName.setTextColor(Color.parseColor("#575757"));
                appLy.addView(appName);
                RelativeLayout cpLy = new RelativeLayout(activity);
                cpLy.setId(Id_List.lmain_cp_ly);
                LinearLayout.LayoutParams cpLyParams = new LinearLayout.LayoutParams(-1, -2);
                cpLyParams.setMargins(margin5, margin5, 0, margin5);
                cpLy.setLayoutParams(cpLyParams);
                cpLy.setVisibility(View.GONE);
                arrowLy.addView(cpLy);
                TextView cpNameLabel = new TextView(activity);
                cpNameLabel.setId(Id_List.ltv_cpname_text);
                RelativeLayout.LayoutParams cpNameLabelParams = new RelativeLayout.LayoutParams(-2, -2);
                cpNameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                cpNameLabel.setLayoutParams(cpNameLabelParams);
                cpNameLabel.setTextSize(16.0F);
                cpNameLabel.setTextColor(Color.parseColor("#a9a9a9"));
                cpNameLabel.setText("商户名称: ");
                cpLy.addView(cpNameLabel);
                TextView cpName = new TextView(activity);
                cpName.setId(Id_List.ltv_cpname);
                RelativeLayout.LayoutParams cpNameParams = new RelativeLayout.LayoutParams(infoWidth, -2);
                cpNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
                cpName.setLayoutParams(cpNameParams);
                cpName.setTextSize(17.0F);
                cpName.setTextColor(Color.parseColor("#575757"));
                cpLy.addView(cpName);
                RelativeLayout cpPhoneLy = new RelativeLayout(activity);
                cpPhoneLy.setId(Id_List.lmain_cpphone_ly);
                LinearLayout.LayoutParams cpPhoneLyParams = new LinearLayout.LayoutParams(-1, -2);
                cpPhoneLyParams.setMargins(margin5, margin5, 0, margin5);
                cpPhoneLy.setLayoutParams(cpPhoneLyParams);
                cpPhoneLy.setVisibility(View.GONE);
                arrowLy.addView(cpPhoneLy);
                TextView cpPhoneLabel = new TextView(activity);
                cpPhoneLabel.setId(Id_List.ltv_cpphone_text);
                RelativeLayout.LayoutParams cpPhoneLabelParams = new RelativeLayout.LayoutParams(-2, -2);
                cpPhoneLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                cpPhoneLabel.setLayoutParams(cpPhoneLabelParams);
                cpPhoneLabel.setTextSize(16.0F);
                cpPhoneLabel.setTextColor(Color.parseColor("#a9a9a9"));
                cpPhoneLabel.setText("客服电话: ");
                cpPhoneLy.addView(cpPhoneLabel);
                TextView cpPhone = new TextView(activity);
                cpPhone.setId(Id_List.ltv_cpphone);
                RelativeLayout.LayoutParams cpPhoneParams = new RelativeLayout.LayoutParams(infoWidth, -2);
                cpPhoneParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpphone_text);
                cpPhone.setLayoutParams(cpPhoneParams);
                cpPhone.setTextSize(17.0F);
                cpPhone.setTextColor(Color.parseColor("#575757"));
                cpPhoneLy.addView(cpPhone);

                // fee row
                RelativeLayout feeRow = new RelativeLayout(activity);
                // The fee spinner and feeText both sit to the right of the fee label, in the same
                // place. The fee loaders show the spinner when there are several fee texts. When
                // there is one text or none, they hide it in favour of feeText, which starts GONE.
                feeRow.setId(Id_List.lmain_fee_ly);
                LinearLayout.LayoutParams feeRowParams = new LinearLayout.LayoutParams(-1, -2);
                feeRowParams.setMargins(margin5, margin5, margin5, margin5);
                feeRow.setLayoutParams(feeRowParams);
                mainBox.addView(feeRow);
                TextView feeLabel = new TextView(activity);
                feeLabel.setId(Id_List.lpay_fee_text);
                RelativeLayout.LayoutParams feeLabelParams = new RelativeLayout.LayoutParams(-2, -2);
                feeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                feeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                feeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeLabel.setLayoutParams(feeLabelParams);
                feeLabel.setTextSize(16.0F);
                feeLabel.setTextColor(Color.parseColor("#a9a9a9"));
                feeLabel.setText("资        费: ");
                feeRow.addView(feeLabel);
                // The label's LEFT_OF rule points at android.R.id.icon, the id the arrow gets
                // below, so the label stops short of the arrow. The spinner has a transparent
                // background and gets a click listener only when there is a choice to make.
                RelativeLayout feeSpinner = new RelativeLayout(activity);
                feeRow.addView(feeSpinner);
                feeSpinner.setClickable(true);
                ResourceHelper.getInstance(activity);
                feeSpinner.setId(ResourceHelper.getId("lsp_fee"));
                RelativeLayout.LayoutParams feeSpinnerParams = new RelativeLayout.LayoutParams(-1, -2);
                feeSpinnerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                feeSpinnerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeSpinnerParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                feeSpinner.setLayoutParams(feeSpinnerParams);
                feeSpinner.setBackgroundResource(android.R.color.transparent);
                TextView feeChoiceText = new TextView(activity);
                RelativeLayout.LayoutParams feeChoiceParams = new RelativeLayout.LayoutParams(-1, -2);
                feeChoiceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                feeChoiceParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
                feeChoiceParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeChoiceParams.setMargins(0, 0, margin5, 0);
                feeChoiceText.setLayoutParams(feeChoiceParams);
                feeChoiceText.setId(android.R.id.text1);
                feeChoiceText.setGravity(Gravity.LEFT);
                feeChoiceText.setSingleLine(true);
                feeChoiceText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                feeChoiceText.setTextColor(Color.parseColor("#0c5798"));
                feeChoiceText.setTextSize(17.0F);
                feeSpinner.addView(feeChoiceText);
                ImageView feeArrow = new ImageView(activity);
                // With duplicate parent state on, the arrow takes its pressed state from the
                // spinner, so its drawable sees a press made anywhere on the row.
                feeArrow.setDuplicateParentStateEnabled(true);
                feeSpinner.addView(feeArrow);
                feeArrow.setId(android.R.id.icon);
                int feeArrowSize = DensityUtil.dp2px(17.0F, activity);
                RelativeLayout.LayoutParams feeArrowParams = new RelativeLayout.LayoutParams(feeArrowSize, feeArrowSize);
                feeArrow.setLayoutParams(feeArrowParams);
                feeArrowParams.setMargins(0, 0, margin5, 0);
                feeArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                feeArrowParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                feeArrow.setBackgroundDrawable(ButtonStyles.createArrowDrawable(activity));
                TextView feeText = new TextView(activity);
                feeText.setId(Id_List.ltv_fee);
                RelativeLayout.LayoutParams feeTextParams = new RelativeLayout.LayoutParams(-2, -2);
                feeTextParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                feeTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                feeTextParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                feeText.setLayoutParams(feeTextParams);
                feeText.setTextSize(17.0F);
                feeText.setVisibility(View.GONE);
                feeText.setTextColor(Color.parseColor("#0c5798"));
                feeRow.addView(feeText);
                // Two one-pixel lines, grey then white, separate the fee row from the price row.
                // Their height is a raw 1 pixel, not converted from dp.
                View darkLine = new View(activity);
                LinearLayout.LayoutParams darkLineParams = new LinearLayout.LayoutParams(-1, 1);
                darkLineParams.setMargins(margin5, 0, margin5, 0);
                darkLine.setLayoutParams(darkLineParams);
                darkLine.setBackgroundColor(Color.parseColor("#c2c2c2"));
                mainBox.addView(darkLine);
                View lightLine = new View(activity);
                LinearLayout.LayoutParams lightLineParams = new LinearLayout.LayoutParams(-1, 1);
                lightLineParams.setMargins(margin5, 0, margin5, 0);
                lightLine.setLayoutParams(lightLineParams);
                lightLine.setBackgroundColor(Color.parseColor("#ffffff"));
                mainBox.addView(lightLine);

                // price row
                int margin20 = DensityUtil.dp2px(20.0F, activity);
                LinearLayout moneyLy = new LinearLayout(activity);
                moneyLy.setId(Id_List.lmoney_ly);
                LinearLayout.LayoutParams moneyLyParams = new LinearLayout.LayoutParams(-1, -2);
                moneyLyParams.setMargins(margin5, 0, margin5, margin20);
                moneyLy.setLayoutParams(moneyLyParams);
                moneyLy.setOrientation(LinearLayout.HORIZONTAL);
                mainBox.addView(moneyLy);
                TextView moneyLabel = new TextView(activity);
                moneyLabel.setId(Id_List.tv_pname);
                moneyLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                moneyLabel.setTextSize(16.0F);
                moneyLabel.setTextColor(Color.parseColor("#a9a9a9"));
                moneyLabel.setText("应付金额: ");
                moneyLy.addView(moneyLabel);
                TextView priceText = new TextView(activity);
                priceText.setId(Id_List.ltv_price);
                priceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                priceText.setTextSize(24.0F);
                priceText.setTextColor(Color.parseColor("#ff7800"));
                moneyLy.addView(priceText);
                TextView yuanText = new TextView(activity);
                yuanText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                yuanText.setTextSize(17.0F);
                yuanText.setText("元");
                yuanText.setSingleLine(true);
                yuanText.setTextColor(Color.parseColor("#ff7800"));
                moneyLy.addView(yuanText);
                LinearLayout aibeibiLy = new LinearLayout(activity);
                aibeibiLy.setId(Id_List.lpay_aibeibi_ly);
                aibeibiLy.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                aibeibiLy.setVisibility(View.VISIBLE);
                aibeibiLy.setOrientation(LinearLayout.HORIZONTAL);
                moneyLy.addView(aibeibiLy);
                TextView orText = new TextView(activity);
                orText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                orText.setTextSize(17.0F);
                orText.setText("或");
                orText.setSingleLine(true);
                orText.setTextColor(Color.parseColor("#575757"));
                aibeibiLy.addView(orText);
                TextView aibeibiText = new TextView(activity);
                aibeibiText.setId(Id_List.ltv_aibeibi);
                aibeibiText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                aibeibiText.setTextSize(24.0F);
                aibeibiText.setTextColor(Color.parseColor("#ff7800"));
                aibeibiLy.addView(aibeibiText);
                TextView unitNameText = new TextView(activity);
                unitNameText.setId(Id_List.ltv_unit_name);
                unitNameText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                unitNameText.setTextSize(17.0F);
                unitNameText.setSingleLine(true);
                unitNameText.setTextColor(Color.parseColor("#ff7800"));
                aibeibiLy.addView(unitNameText);
                // The divider's side margins are 4 raw pixels, not converted from dp like the
                // other sizes.
                ImageView divider = new ImageView(activity);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, -2);
                divider.setLayoutParams(dividerParams);
                divider.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("apay_hub_divid"));
                divider.setScaleType(ImageView.ScaleType.CENTER_CROP);
                dividerParams.rightMargin = 4;
                dividerParams.leftMargin = 4;
                content.addView(divider);

                // fast pay area
                RelativeLayout fastPay = new RelativeLayout(activity);
                // The 80dp fast pay area stacks four children in a RelativeLayout: the pay button
                // strip, the bank card tile, the square more-pay button and the cheap badge.
                // updatePayMethod decides whether the strip or the tile is visible, and hides the
                // whole area when the grid is shown.
                fastPay.setId(Id_List.fast_pay_ly);
                LinearLayout.LayoutParams fastPayParams = new LinearLayout.LayoutParams(-1,
                        DensityUtil.dp2px(80.0F, activity));
                fastPayParams.bottomMargin = margin5;
                fastPay.setLayoutParams(fastPayParams);
                content.addView(fastPay);
                int payBtnHeight = DensityUtil.dp2px(60.0F, activity);
                RelativeLayout payBtnLy = new RelativeLayout(activity);
                // bindLaunchView reads this strip back as payButtonLy by the plain id 21. The
                // click listener that pays is set on this strip, not on the text inside it.
                payBtnLy.setId(21);
                RelativeLayout.LayoutParams payBtnLyParams = new RelativeLayout.LayoutParams(-1, payBtnHeight);
                payBtnLyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                ResourceHelper.getInstance(activity);
                // This rule lines the strip up with the more-pay button only if
                // ResourceHelper.getId("more_pay") gives the same id as Id_List.more_pay, which
                // the button below receives.
                payBtnLyParams.addRule(RelativeLayout.LEFT_OF, ResourceHelper.getId("more_pay"));
                payBtnLyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                payBtnLyParams.leftMargin = margin20;
                payBtnLyParams.rightMargin = margin15;
                payBtnLy.setLayoutParams(payBtnLyParams);
                payBtnLy.setBackgroundColor(Color.parseColor("#1c8ede"));
                fastPay.addView(payBtnLy);
                TextView payBtnText = new TextView(activity);
                ResourceHelper.getInstance(activity);
                payBtnText.setId(ResourceHelper.getId("pay_btn"));
                RelativeLayout.LayoutParams payBtnTextParams = new RelativeLayout.LayoutParams(-2, -2);
                payBtnTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                payBtnTextParams.leftMargin = margin15;
                payBtnText.setLayoutParams(payBtnTextParams);
                payBtnText.setTextColor(Color.WHITE);
                payBtnText.setTextSize(16.0F);
                payBtnLy.addView(payBtnText);

                // bank card quick pay button
                RelativeLayout cardPay = new RelativeLayout(activity);
                // updatePayMethod's card branch writes the first bound card's values into the
                // name, number and phone views (ids 34, 68 and 102), shows bankInfo (136) and
                // hides noBankLy (119). Those plain ids must stay as they are set here.
                RelativeLayout.LayoutParams cardPayParams = new RelativeLayout.LayoutParams(-1, -2);
                int cardMargin = DensityUtil.dp2px(5.0F, activity);
                int smallMargin = DensityUtil.dp2px(2.0F, activity);
                cardPayParams.setMargins(cardMargin, smallMargin, cardMargin, smallMargin);
                cardPay.setLayoutParams(cardPayParams);
                cardPay.setBackgroundColor(Color.parseColor("#f4a51b"));
                ImageView cardIcon = new ImageView(activity);
                cardIcon.setId(17);
                RelativeLayout.LayoutParams cardIconParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(70.0F, activity), DensityUtil.dp2px(55.0F, activity));
                cardIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                cardIconParams.rightMargin = DensityUtil.dp2px(15.0F, activity);
                cardIcon.setLayoutParams(cardIconParams);
                cardIcon.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_type_15"));
                cardPay.addView(cardIcon);
                // The discount badge (260) sits at the top right of the tile. updatePayMethod
                // fills it with text such as 8折, or hides it when the card method has no discount
                // between 1 and 99.
                TextView cardDiscountText = new TextView(activity);
                cardDiscountText.setId(260);
                RelativeLayout.LayoutParams cardDiscountParams = new RelativeLayout.LayoutParams(-2,
                        DensityUtil.dp2px(16.0F, activity));
                cardDiscountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                cardDiscountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                cardDiscountParams.topMargin = DensityUtil.dp2px(2.0F, activity);
                cardDiscountParams.rightMargin = DensityUtil.dp2px(5.0F, activity);
                cardDiscountText.setLayoutParams(cardDiscountParams);
                cardDiscountText.setTextSize(12.0F);
                cardDiscountText.setBackgroundDrawable(ShapeDrawables.createOrangeBackground(activity));
                cardDiscountText.setTextColor(Color.parseColor("#ffffff"));
                cardDiscountText.setPadding(smallMargin, 0, smallMargin, 0);
                cardDiscountText.setVisibility(View.VISIBLE);
                cardPay.addView(cardDiscountText);
                LinearLayout bankInfo = new LinearLayout(activity);
                RelativeLayout.LayoutParams bankInfoParams = new RelativeLayout.LayoutParams(-2, -2);
                bankInfoParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                bankInfo.setLayoutParams(bankInfoParams);
                bankInfo.setOrientation(LinearLayout.VERTICAL);
                bankInfo.setId(136);
                cardPay.addView(bankInfo);
                LinearLayout bankNameRow = new LinearLayout(activity);
                bankNameRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                bankNameRow.setOrientation(LinearLayout.HORIZONTAL);
                bankNameRow.setId(259);
                TextView bankNameText = new TextView(activity);
                bankNameText.setId(34);
                LinearLayout.LayoutParams bankNameParams = new LinearLayout.LayoutParams(-2, -2);
                bankNameParams.setMargins(DensityUtil.dp2px(10.0F, activity),
                        DensityUtil.dp2px(1.0F, activity), 0, 0);
                bankNameText.setLayoutParams(bankNameParams);
                bankNameText.setText("招商银行:");
                bankNameText.setTextColor(Color.WHITE);
                bankNameText.setTextSize(12.0F);
                bankNameRow.addView(bankNameText);
                bankInfo.addView(bankNameRow);
                LinearLayout cardNumRow = new LinearLayout(activity);
                cardNumRow.setId(257);
                cardNumRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                cardNumRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView cardNumText = new TextView(activity);
                cardNumText.setId(68);
                LinearLayout.LayoutParams cardNumParams = new LinearLayout.LayoutParams(-2, -2);
                cardNumParams.setMargins(DensityUtil.dp2px(5.0F, activity), 0, 0, 0);
                cardNumText.setLayoutParams(cardNumParams);
                cardNumText.setText("**** **** **** 8888");
                cardNumText.setTextColor(Color.WHITE);
                cardNumText.setTextSize(11.0F);
                cardNumRow.addView(cardNumText);
                TextView cardTag = new TextView(activity);
                cardTag.setId(258);
                LinearLayout.LayoutParams cardTagParams = new LinearLayout.LayoutParams(-2,
                        DensityUtil.dp2px(16.0F, activity));
                cardTagParams.setMargins(smallMargin, 0, smallMargin, smallMargin);
                cardTag.setLayoutParams(cardTagParams);
                cardTag.setTextSize(12.0F);
                cardTag.setBackgroundDrawable(ShapeDrawables.createOrangeBackground(activity));
                cardTag.setTextColor(Color.WHITE);
                cardTag.setPadding(smallMargin, 0, smallMargin, 0);
                // The tag is INVISIBLE rather than GONE, so it still takes up its space in the
                // number row. The arrow next to it is GONE and takes none.
                cardTag.setVisibility(View.INVISIBLE);
                cardNumRow.addView(cardTag);
                ImageView cardArrow = new ImageView(activity);
                cardArrow.setId(256);
                int cardArrowSize = DensityUtil.dp2px(12.0F, activity);
                int cardArrowMargin = DensityUtil.dp2px(33.0F, activity);
                LinearLayout.LayoutParams cardArrowParams = new LinearLayout.LayoutParams(cardArrowSize, cardArrowSize);
                cardArrowParams.setMargins(cardArrowMargin, 0, 0, 0);
                cardArrow.setScaleType(ImageView.ScaleType.FIT_START);
                cardArrow.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_right_arrow"));
                cardArrow.setLayoutParams(cardArrowParams);
                cardArrow.setVisibility(View.GONE);
                cardNumRow.addView(cardArrow);
                bankInfo.addView(cardNumRow);
                LinearLayout phoneRow = new LinearLayout(activity);
                LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(-2, -2);
                phoneRowParams.setMargins(DensityUtil.dp2px(5.0F, activity), 0, 0, 0);
                phoneRow.setLayoutParams(phoneRowParams);
                phoneRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView phoneLabel = new TextView(activity);
                phoneLabel.setId(51);
                phoneLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                phoneLabel.setText("TL:");
                phoneLabel.setTextColor(Color.WHITE);
                phoneLabel.setTextSize(11.0F);
                phoneRow.addView(phoneLabel);
                TextView phoneText = new TextView(activity);
                phoneText.setId(102);
                phoneText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                phoneText.setText("12345678901");
                phoneText.setTextColor(Color.WHITE);
                phoneText.setTextSize(11.0F);
                phoneRow.addView(phoneText);
                bankInfo.addView(phoneRow);
                // noBankLy lies over the same tile area as bankInfo. updatePayMethod hides it when
                // it shows the card details.
                LinearLayout noBankLy = new LinearLayout(activity);
                noBankLy.setId(119);
                noBankLy.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                TextView noBankText = new TextView(activity);
                noBankText.setId(153);
                LinearLayout.LayoutParams noBankParams = new LinearLayout.LayoutParams(-2, -2);
                noBankParams.setMargins(DensityUtil.dp2px(5.0F, activity),
                        DensityUtil.dp2px(18.0F, activity), 0, 0);
                noBankText.setLayoutParams(noBankParams);
                noBankText.setText("银行卡支付");
                noBankText.setTextColor(Color.WHITE);
                noBankText.setTextSize(18.0F);
                noBankLy.addView(noBankText);
                cardPay.addView(noBankLy);
                // The tile's id is set only after its children are added. It comes from
                // ResourceUtil under the name bindLaunchView uses to find the tile.
                cardPay.setId(ResourceUtil.getId("apy_yjzf_btn_ly"));
                RelativeLayout.LayoutParams cardPayLyParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dp2px(280.0F, activity), DensityUtil.dp2px(60.0F, activity));
                cardPayLyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                cardPayLyParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                cardPayLyParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                cardPayLyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cardPayLyParams.leftMargin = DensityUtil.dp2px(13.0F, activity);
                cardPayLyParams.rightMargin = DensityUtil.dp2px(13.0F, activity);
                cardPay.setLayoutParams(cardPayLyParams);
                // The tile stays GONE until updatePayMethod's card branch shows it in place of the
                // pay button strip.
                cardPay.setVisibility(View.GONE);
                fastPay.addView(cardPay);

                // more pay button
                int morePadding = DensityUtil.dp2px(1.0F, activity);
                Button moreBtn = new Button(activity);
                moreBtn.setId(Id_List.more_pay);
                moreBtn.setTextSize(14.0F);
                moreBtn.setTextColor(Color.WHITE);
                moreBtn.setText("更多\n支付");
                moreBtn.setPadding(0, 0, 0, morePadding);
                moreBtn.setGravity(Gravity.CENTER);
                // The more-pay button is a 50dp square at the bottom right, 20dp from the edge,
                // and both the strip and the tile end to its left.
                int moreSize = DensityUtil.dp2px(50.0F, activity);
                RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(moreSize, moreSize);
                moreParams.setMargins(0, 0, margin20, 0);
                moreBtn.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"),
                        Color.parseColor("#0294fb")));
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                fastPay.addView(moreBtn, moreParams);
                // The cheap badge sits above the right edge of the more-pay button.
                // updateCheapIcon shows it whenever another available method has a lower discount
                // value than the suggested one.
                ImageView cheapImg = new ImageView(activity);
                cheapImg.setId(Id_List.cheap);
                cheapImg.setVisibility(View.GONE);
                int cheapSize = DensityUtil.dp2px(25.0F, activity);
                RelativeLayout.LayoutParams cheapParams = new RelativeLayout.LayoutParams(cheapSize, cheapSize);
                cheapImg.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("apay_cheap"));
                cheapParams.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
                cheapParams.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
                fastPay.addView(cheapImg, cheapParams);

                // first pay buttons
                TextView firstTip = new TextView(activity);
                // The tip and the grid container both start GONE. In the hand-built tree,
                // updatePayMethod shows both when no single method can be suggested.
                firstTip.setId(Id_List.first_pay_tip);
                firstTip.setVisibility(View.GONE);
                LinearLayout.LayoutParams firstTipParams = new LinearLayout.LayoutParams(-2, -2);
                firstTipParams.leftMargin = margin15;
                firstTipParams.topMargin = margin10;
                firstTip.setLayoutParams(firstTipParams);
                firstTip.setTextSize(15.0F);
                firstTip.setSingleLine(true);
                firstTip.setTextColor(Color.parseColor("#666666"));
                firstTip.setText("我可以用");
                content.addView(firstTip);
                LinearLayout firstBtnLy = new LinearLayout(activity);
                firstBtnLy.setId(Id_List.lfirst_pay_btn_ly);
                LinearLayout.LayoutParams firstBtnLyParams = new LinearLayout.LayoutParams(-1, -2);
                firstBtnLy.setLayoutParams(firstBtnLyParams);
                // firstBtnLyParams is already attached to the view, so side margins set after
                // setLayoutParams still take effect at the next layout pass.
                firstBtnLyParams.leftMargin = margin15;
                firstBtnLyParams.rightMargin = margin15;
                firstBtnLy.setVisibility(View.GONE);
                firstBtnLy.setOrientation(LinearLayout.VERTICAL);
                content.addView(firstBtnLy);

                // notice bar
                int tipHeight = DensityUtil.dp2px(40.0F, activity);
                LinearLayout tipBar = new LinearLayout(activity);
                tipBar.setLayoutParams(new LinearLayout.LayoutParams(-1, tipHeight));
                tipBar.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(tipBar);
                ImageView tipIcon = new ImageView(activity);
                tipIcon.setId(514);
                LinearLayout.LayoutParams tipIconParams = new LinearLayout.LayoutParams(margin20, margin20);
                // The icon's left margin reuses cheapSize, the 25dp badge size, as a plain 25dp
                // indent.
                tipIconParams.leftMargin = cheapSize;
                tipIcon.setImageDrawable(ResourceHelper.getInstance(activity).getDrawable("pay_tips"));
                tipBar.addView(tipIcon, tipIconParams);
                AlwaysMarqueeTextView tipText = new AlwaysMarqueeTextView(activity);
                tipText.setId(Id_List.cp_tip);
                LinearLayout.LayoutParams tipTextParams = new LinearLayout.LayoutParams(-1, tipHeight);
                tipTextParams.leftMargin = margin5;
                tipTextParams.gravity = Gravity.CENTER_VERTICAL;
                tipText.setTextSize(14.0F);
                tipText.setTextColor(Color.parseColor("#783e0f"));
                tipText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tipText.setSingleLine(true);
                // The default notice text stays only when the order has no item details; otherwise
                // the binders and refresh overwrite it with the joined titles.
                tipText.setText("没有最新公告");
                tipText.setGravity(Gravity.CENTER_VERTICAL);
                tipBar.addView(tipText);
                View bottomSpace = new View(activity);
                bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(0, margin10));
                root.addView(bottomSpace);

                // These RelativeLayout params replace the ViewGroup params set when root was
                // created. They give the whole card a 10dp margin and centre it in its parent.
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(-1, -1);
                int rootMargin = DensityUtil.dp2px(10.0F, controller.activity);
                rootParams.setMargins(rootMargin, rootMargin, rootMargin, rootMargin);
                rootParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                root.setLayoutParams(rootParams);
                holder = PayController.createPayItem(root, "示例收银台", this);
                // The title text is looked up inside the title bar wrapper by Id_List.t_title, and
                // then shows the same holder title as in the PayLayout tree.
                titleTv = (TextView) root.findViewById(Id_List.titlebar).findViewById(Id_List.t_title);
                titleTv.setText(holder.title);
                bindLaunchView(holder.view);
            }
            // The binders have already run a fee loader, and every path of a fee loader sets
            // controller.feeStrategy, so falling back to its price here is valid. With amount 0
            // and a fee price of 600, 600 is logged and reported as the start price. This report
            // happens only on the first build.
            Logger.debug(new StringBuilder("++++++++ mAct.mFinalPrice: ").append(
                    controller.amount == 0 ? controller.feeStrategy
                            .getPrice() : controller.amount).toString());
            PaymentStats.reportPayStart(controller.amount == 0 ? controller.feeStrategy.getPrice() : controller.amount);
        } else {
            holder.handler.onShow();
        }
        // The container is cleared on every call, so only the current holder's view is ever
        // attached. After the charge or pay-type page has replaced holder, this shows that page
        // instead of the cashier.
        container.removeAllViews();
        container.addView(holder.view);
    }

    /**
     * Binds the PayLayout panel. The literal ids here refer to that tree only. 32, for
     * example, is the fee row here but the login button in the hand-built tree.
     */
    private void bindViews(View view) {
        // createView sets titleTv just before this call, so the long-press version dialog can be
        // attached straight away.
        titleTv.setOnLongClickListener(mLongClickListener);
        // The title bar is recoloured only if the panel contains one.
        LinearLayout llTitle = (LinearLayout) view.findViewById(ResourceUtil.getId("titlebar"));
        if (llTitle != null) {
            llTitle.setBackgroundColor(Color.parseColor("#2B6FD5"));
        }
        accountTv = (TextView) view.findViewById(ResourceUtil.getId("account"));
        accountTv.setVisibility(View.VISIBLE);
        balanceTv = (TextView) view.findViewById(ResourceUtil.getId("balance_ly"));
        balanceLabelTv = (TextView) view.findViewById(514);
        balanceUnitTv = (TextView) view.findViewById(8758);
        chargePointTv = (TextView) view.findViewById(ResourceUtil.getId("chargepoint_tv"));
        // The image comes from the host application's own icon, so the panel shows the icon of the
        // app that embeds the cashier.
        ResourceHelper.getInstance(controller.activity);
        ((ImageView) view.findViewById(ResourceHelper.getId("app_icon"))).setImageResource(
                controller.activity.getApplication().getApplicationContext().getApplicationInfo().icon);
        priceTv = (TextView) view.findViewById(ResourceUtil.getId("price_tv"));
        aibeibiPriceLy = view.findViewById(ResourceUtil.getId("aibeibi_price_ly"));
        aibeibiTv = (TextView) view.findViewById(ResourceUtil.getId("price_aibeibi_tv"));
        ((TextView) view.findViewById(ResourceUtil.getId("price_unit"))).setText(new StringBuilder("个").append(
                controller.getBalanceUnit()).toString());
        // price_unit and unitNameTv (hand-built tree) both show "个" followed by the controller's
        // balance unit.
        payButton = (TextView) view.findViewById(ResourceUtil.getId("pay_btn"));

        // In the PayLayout panel the strip has the plain id 20; the hand-built tree uses 21.
        payButtonLy = (RelativeLayout) view.findViewById(20);

        firstPayBtnLy = (LinearLayout) view.findViewById(ResourceUtil.getId("first_pay_btn_ly"));

        // In the PayLayout panel the tile is found by the name "apy_yjzf_btn", not
        // "apy_yjzf_btn_ly" as in the hand-built tree. It must contain children 136, 119 and 260
        // for the three lookups after it.
        yjzfBtnLy = view.findViewById(ResourceUtil.getId("apy_yjzf_btn"));

        bankLayout = (LinearLayout) yjzfBtnLy.findViewById(136);
        cardLayout = (LinearLayout) yjzfBtnLy.findViewById(119);
        cardDiscountTv = (TextView) yjzfBtnLy.findViewById(260);

        morePayButton = (TextView) view.findViewById(ResourceUtil.getId("more_pay"));
        // Plain ids 33 and 32 are the single-fee text and the fee row of the PayLayout panel. The
        // row is used as feeLy, so it must contain a text1 child for selectFee.
        feeTv = (TextView) view.findViewById(33);
        feeLy = (RelativeLayout) view.findViewById(32);
        cheapIcon = (ImageView) view.findViewById(ResourceUtil.getId("cheap"));

        cpTipTv = (AlwaysMarqueeTextView) view.findViewById(ResourceUtil.getId("cp_tip"));
        chargeButton = (Button) view.findViewById(ResourceUtil.getId("chargeview"));
        loginButton = (Button) view.findViewById(8756);
        // The record button and the views below exist only in the PayLayout panel.
        // recordClickListener and the two tab listeners switch between mainContentLayout and
        // webContainerLayout.
        tradeRecordButton = (Button)view.findViewById(8759);//交易记录查询按钮
		
        // The record view starts hidden and the main content visible, so every fresh bind opens on
        // the cashier itself.
        webContainerLayout = (LinearLayout)view.findViewById(8760);//交易记录查询页面container
        tradeTabButton = (Button)webContainerLayout.findViewById(8770);
        chargeTabButton = (Button)webContainerLayout.findViewById(8771);
        tradeWebView = (WebView)webContainerLayout.findViewById(8768);
        chargeWebView = (WebView)webContainerLayout.findViewById(8769);
        webContainerLayout.setVisibility(View.GONE);
		
        mainContentLayout = (LinearLayout)view.findViewById(8761);
        mainContentLayout.setVisibility(View.VISIBLE);
		
        // The grey background matches the cashier. recordClickListener turns it white while a
        // record page is shown, and onReceivedError restores the grey.
        backgroundLayout = (LinearLayout)view.findViewById(8772);
        backgroundLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
		
        tradeRecordButton.setOnClickListener(recordClickListener);
        tradeTabButton.setOnClickListener(tradeTabClickListener);
        chargeTabButton.setOnClickListener(chargeTabClickListener);

        // Uses the same four-space join as refresh. cpTipTv is dereferenced here without a check,
        // so the panel must contain cp_tip.
        StringBuilder sb = new StringBuilder();
        ArrayList<ItemDetail> list = controller.payOrders.getItemDetails();
        if (list != null && list.size() != 0) {
            for (ItemDetail itemDetail : list) {
                sb.append(itemDetail.title);
                sb.append("    ");
            }
            cpTipTv.setText(sb.toString());
        }

        // controller.busy ends up true only if some pay account has code 7. Accounts 4, 7 and 15
        // make it true; 4 and 15 alone leave it false.
        ArrayList<PayAccountOptions> accounts = controller.payOrders.getPayAccounts();
        controller.busy = false;
        for (int i = 0; i < accounts.size(); ++i) {
            PayAccountOptions account = (PayAccountOptions) accounts.get(i);
            if (account.getPayAccount() == 7)
                controller.busy = true;
        }

        // refreshAccount needs the account, balance, charge and login views bound above.
        // loadFeeOptions then fills the fee display and chooses the pay method.
        refreshAccount();
        loadFeeOptions();

        // A charge list request is made only when the user taps this button. Its callback clears
        // controller.needRefresh, saves the cashier holder and hands the charge page build to
        // mHandler.
        chargeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                PaymentStats.reportVirtualPayStart(controller.activity);
                EventReporter.getInstance(controller.activity).addEvent(1207);
                PaymentStats.reportVirtualPayStart(controller.activity);
                // queryChargeList reports completion through this callback. Posting message 1 to
                // mHandler, rather than building inline, runs the ChargeView build on the looper
                // createView ran on.
                controller.queryChargeList(new ChargeCallback() {
                    public final void onComplete() {
                        PaymentStats.reportVirtualPayInit(controller.activity);
                        controller.needRefresh = false;
                        // Pushing first keeps the cashier holder on the stack before
                        // CashierHandler replaces holder with the charge page.
                        pageStack.push(holder);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        });
    }

	/**
	 * Each loadWebPage call stores a new dialog here, and PayWebViewClient dismisses whichever
	 * dialog this field holds when a page finishes.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * These views exist only in the PayLayout panel and are all set by bindViews, so the record
	 * listeners work only in that tree.
	 */
	private Button tradeRecordButton;
	private LinearLayout webContainerLayout;
	private LinearLayout mainContentLayout;
	private LinearLayout backgroundLayout;
	private Button tradeTabButton;
	private Button chargeTabButton;
	private WebView tradeWebView;
	private WebView chargeWebView;

	//tab切换点击事件
	public View.OnClickListener tradeTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//接口地址
			String url = System.getProperty("lenovo.pay.server", "https://records.example:6897/") + "paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=1"; //交易记录接口地址
			// Only the part before '?' is logged, which keeps the query, including the mSt value,
			// out of the log. The path part always adds a '?', so indexOf cannot return -1 here.
			Logger.debug("trade url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			chargeWebView.setVisibility(View.GONE);
			tradeWebView.setVisibility(View.VISIBLE);
			tradeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			chargeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			tradeTabButton.setTextColor(Color.parseColor("#ffffff"));
			chargeTabButton.setTextColor(Color.parseColor("#0b3573"));
			// Each tab click reloads the page and opens a new loading dialog, even when that tab
			// is already showing.
			loadWebPage(tradeWebView, url);
		}
	};
	//tab切换点击事件
	public View.OnClickListener chargeTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//接口地址
			String url = System.getProperty("lenovo.pay.server", "https://records.example:6897/") + "paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=2"; //充值记录接口地址
			Logger.debug("charge url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			chargeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			tradeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			chargeTabButton.setTextColor(Color.parseColor("#ffffff"));
			tradeTabButton.setTextColor(Color.parseColor("#0b3573"));
			tradeWebView.setVisibility(View.GONE);
			chargeWebView.setVisibility(View.VISIBLE);
			loadWebPage(chargeWebView, url);
		}
	};
	//交易记录按钮点击
	public View.OnClickListener recordClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			//接口地址
			String url = System.getProperty("lenovo.pay.server", "https://records.example:6897/") + "paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=pay.example&type=1"; //交易记录接口地址
			Logger.debug("trade url:"+url.substring(0, url.indexOf('?')));
			//显示隐藏
			webContainerLayout.setVisibility(View.VISIBLE);
			mainContentLayout.setVisibility(View.GONE);
			chargeWebView.setVisibility(View.GONE);
			tradeWebView.setVisibility(View.VISIBLE);
			backgroundLayout.setBackgroundColor(Color.WHITE);
			tradeTabButton.setBackgroundColor(Color.parseColor("#3f88f4"));
			chargeTabButton.setBackgroundColor(Color.parseColor("#74acff"));
			tradeTabButton.setTextColor(Color.parseColor("#ffffff"));
			chargeTabButton.setTextColor(Color.parseColor("#0b3573"));
			loadWebPage(tradeWebView, url);
		}
	};
	/**
	 * Shows a spinner dialog that the user cannot cancel or close by touching outside, so it stays
	 * up until onPageFinished dismisses it. Then it enables JavaScript, loads url and attaches a
	 * PayWebViewClient to view.
	 */
	public void loadWebPage(WebView view, String url){
		loadingDialog = new ProgressDialog(controller.activity);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.requestWindowFeature(1); 
		loadingDialog.setMessage("数据加载中，请稍后...");
		loadingDialog.setIndeterminate(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		view.loadUrl(url);
		view.setWebViewClient(new PayWebViewClient());
	}

	/**
	 * Keeps link navigation inside the WebView, closes the loading dialog when a page finishes,
	 * and falls back to the cashier when a load fails.
	 */
	final class PayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Loading the url in this view and returning true means the WebView handles every link
			// itself, so links never leave the record view.
			view.loadUrl(url);
	        return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url){
			// The isShowing check keeps a second finished page, such as a followed link, from
			// dismissing a dialog that is already closed.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
		
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
	        // A failed load hides the record view, brings back the cashier content and the grey
	        // background, and tells the user with a short toast.
	        webContainerLayout.setVisibility(View.GONE);
	        mainContentLayout.setVisibility(View.VISIBLE);
	        backgroundLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
	        Toast.makeText(controller.activity, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
	    }
	}

    /**
     * Binds the hand-built tree from createView. Views are found by the names and plain ids
     * createView assigned. The detail toggle, item titles, busy flag, account bar, fee display and
     * charge button are then set up, in that order.
     */
    private void bindLaunchView(View view) {
        View titleBar = view.findViewById(ResourceUtil.getId("titlebar"));
        ImageView logoView = (ImageView) titleBar.findViewById(ResourceUtil.getId("pay_logo"));
        logoView.setImageDrawable(ResourceUtil.getDrawable("ic_logo"));
        ((LinearLayout) titleBar.findViewById(ResourceUtil.getId("titlebar1"))).setBackgroundColor(Color.parseColor("#2B6FD5"));

        // In this tree a long press on the logo opens the version dialog; the PayLayout tree uses
        // the title text instead.
        logoView.setOnLongClickListener(mLongClickListener);

        accountTv = (TextView) view.findViewById(ResourceUtil.getId("account"));
        // Found by "balance", the name createView used with ResourceHelper.getId. The unit and
        // label are found by the plain ids 515 and 513.
        balanceTv = (TextView) view.findViewById(ResourceUtil.getId("balance"));
        balanceUnitTv = (TextView) view.findViewById(515);
        balanceLabelTv = (TextView) view.findViewById(513);
        // payAccountLy is the account bar, whose height updatePayMethod switches between 60dp and
        // 70dp.
        payAccountLy = view.findViewById(Id_List.pay_account_ly);
        payNameTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_pay_name"));
        contentTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_content"));
        cpNameTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_cpname"));
        cpPhoneTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_cpphone"));
        feeTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_fee"));
        // In this tree feeLy is the clickable fee spinner, and selectFee writes the chosen fee
        // into its text1 child.
        feeLy = (RelativeLayout) view.findViewById(ResourceUtil.getId("lsp_fee"));
        priceTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_price"));
        aibeibiTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_aibeibi"));
        unitNameTv = (TextView) view.findViewById(ResourceUtil.getId("ltv_unit_name"));
        lmainArrow = view.findViewById(ResourceUtil.getId("lmain_arrow"));
        lcpArrow = (ImageView) view.findViewById(ResourceUtil.getId("lcp_arrow"));

        payButton = (TextView) view.findViewById(ResourceUtil.getId("pay_btn"));

        // Plain id 21 is the pay button strip from createView.
        payButtonLy = (RelativeLayout) view.findViewById(21);

        fastPayLy = view.findViewById(ResourceUtil.getId("fast_pay_ly"));
        firstPayBtnLy = (LinearLayout) view.findViewById(ResourceUtil.getId("lfirst_pay_btn_ly"));

        // Found by the same name that createView gave the tile after adding its children.
        yjzfBtnLy = view.findViewById(ResourceUtil.getId("apy_yjzf_btn_ly"));

        bankLayout = (LinearLayout) yjzfBtnLy.findViewById(136);
        cardLayout = (LinearLayout) yjzfBtnLy.findViewById(119);
        cardDiscountTv = (TextView) yjzfBtnLy.findViewById(260);

        morePayButton = (TextView) view.findViewById(ResourceUtil.getId("more_pay"));
        aibeibiPriceLy = view.findViewById(ResourceUtil.getId("lpay_aibeibi_ly"));
        cheapIcon = (ImageView) view.findViewById(ResourceUtil.getId("cheap"));
        firstPayTip = view.findViewById(ResourceUtil.getId("first_pay_tip"));
        chargeButton = (Button) view.findViewById(ResourceUtil.getId("chargeviewL"));
        loginButton = (Button) view
                .findViewById(32);

        // The three detail rows are final locals because both toggle listeners below capture them.
        final View contentLy = view.findViewById(ResourceUtil.getId("lmain_content_ly"));
        final View cpLy = view.findViewById(ResourceUtil.getId("lmain_cp_ly"));
        final View cpPhoneLy = view.findViewById(ResourceUtil.getId("lmain_cpphone_ly"));

        // Both listeners flip the same arrowExpanded flag, so a tap on the row followed by a tap
        // on the arrow first expands the rows and then collapses them.
        lmainArrow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                arrowExpanded = !arrowExpanded;
                if (true == arrowExpanded) {
                    lcpArrow.setBackgroundDrawable(ResourceUtil.getDrawable("lpay_arrow_up"));
                    contentLy.setVisibility(View.VISIBLE);
                    cpLy.setVisibility(View.VISIBLE);
                    cpPhoneLy.setVisibility(View.VISIBLE);
                    // Event 1202 is reported only when the rows open, never when they close.
                    EventReporter.getInstance(controller.activity).addEvent(1202);
                } else {
                    lcpArrow.setBackgroundDrawable(ResourceUtil.getDrawable("lpay_arrow_down"));
                    contentLy.setVisibility(View.GONE);
                    cpLy.setVisibility(View.GONE);
                    cpPhoneLy.setVisibility(View.GONE);
                }
            }
        });
        // The arrow is clickable in its own right, so a tap on it goes to the arrow and is not
        // passed on to the row. That is why it needs this second listener.
        lcpArrow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                arrowExpanded = !arrowExpanded;
                if (true == arrowExpanded) {
                    lcpArrow.setBackgroundDrawable(ResourceUtil.getDrawable("lpay_arrow_up"));
                    contentLy.setVisibility(View.VISIBLE);
                    cpLy.setVisibility(View.VISIBLE);
                    cpPhoneLy.setVisibility(View.VISIBLE);
                    EventReporter.getInstance(controller.activity).addEvent(1202);
                } else {
                    lcpArrow.setBackgroundDrawable(ResourceUtil.getDrawable("lpay_arrow_down"));
                    contentLy.setVisibility(View.GONE);
                    cpLy.setVisibility(View.GONE);
                    cpPhoneLy.setVisibility(View.GONE);
                }
            }
        });

        // cpTipTv is dereferenced below without a check, so the tree must contain cp_tip.
        cpTipTv = (AlwaysMarqueeTextView) view.findViewById(ResourceUtil.getId("cp_tip"));


        StringBuilder sb = new StringBuilder();
        ArrayList<ItemDetail> list = controller.payOrders.getItemDetails();
        if (list != null && list.size() != 0) {
            for (ItemDetail itemDetail : list) {
                sb.append(itemDetail.title);
                sb.append("    ");
            }
            cpTipTv.setText(sb.toString());
        }

        // Same busy rule as in bindViews: true only if some pay account has code 7.
        ArrayList<PayAccountOptions> accounts = controller.payOrders.getPayAccounts();
        controller.busy = false;
        for (int i = 0; i < accounts.size(); ++i) {
            PayAccountOptions account = (PayAccountOptions) accounts.get(i);
            if (account.getPayAccount() == 7)
                controller.busy = true;
        }

        // refreshAccount needs the login, charge and balance views bound above. loadFees then
        // fills the order details and the fee display and chooses the pay method.
        refreshAccount();
        loadFees();

        // Same charge flow as in bindViews: report the events, query the charge list, then save
        // the cashier on pageStack and post message 1 so that CashierHandler opens the charge
        // page.
        chargeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                EventReporter.getInstance(controller.activity).addEvent(1207);
                PaymentStats.reportVirtualPayStart(controller.activity);
                controller.queryChargeList(new ChargeCallback() {
                    public final void onComplete() {
                        PaymentStats.reportVirtualPayInit(controller.activity);
                        controller.needRefresh = false;
                        pageStack.push(holder);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        });
    }

    /**
     * Fee loader for the hand-built tree. It fills the product, app, merchant and phone texts and
     * turns each fee into a display text, then takes one of three paths. No text shows the free
     * notice, several texts make the fee row a choice list, and a single text is shown alone with
     * either a confirm button or the pay methods.
     */
    private void loadFees() {
        ArrayList<String> displayTexts = new ArrayList<String>();
        // With no payOrders nothing is added, so the free notice path below runs.
        if (controller.payOrders != null) {
            payNameTv.setText(controller.payOrders.productName);
            contentTv.setText(controller.payOrders.appName);
            cpNameTv.setText(controller.payOrders.cpName);
            cpPhoneTv.setText(controller.payOrders.cpPhone);

            unitNameTv.setText(new StringBuilder("个").append(
                    controller.getBalanceUnit()).toString());
            List<FeeInfo> fees = controller.payOrders.getFeeList();

            if (fees != null && fees.size() > 0) {
                // The first fee is the default strategy until a branch below replaces it.
                controller.feeStrategy = (FeeInfo) fees.get(0);
                for (FeeInfo strategy : fees) {
                    switch (strategy.getFeeType()) {
                        case 0:
                            // Type 0 sets the amount to price times quantity, but the text shows
                            // the unit price: price 300 and quantity 2 give amount 600 and a text
                            // for 300 yuan.
                            controller.amount = controller.price * controller.quantity;
                            displayTexts.add(StringUtil.formatPrice(controller.price, "元"));
                            break;
                        case 1:
                            // Type 1 asks the controller to report the pay result and adds no
                            // text, so it never appears in the choice list.
                            controller.notifyPayResult();
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 100:
                        case 101:
                            // These types show the text from getFeeUrl(). Types outside the listed
                            // cases add nothing.
                            displayTexts.add(strategy.getFeeUrl());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // 1.没有可以显示内容，显示免费提示
        if (displayTexts.size() <= 0) {
            feeLy.setVisibility(View.GONE);
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText("本商品暂时免费");

            // With nothing to show, a fresh type-0 FeeInfo becomes the strategy and the method
            // returns before any pay method or confirm button is set up.
            controller.feeStrategy = new FeeInfo((byte) 0x0);
            return;
        }

        // 1-1.有多条内容可显示，提供内容选择
        if (displayTexts.size() > 1) {
            // feeVals is final so the dialog listener can reuse the same texts. The first text is
            // applied at once, so a strategy and pay method are in place before the user opens the
            // list.
            final String[] feeVals = new String[displayTexts.size()];
            for (int i = 0; i < displayTexts.size(); ++i) {
                feeVals[i] = (String) displayTexts.get(i);
            }

            // selectFee maps a position in feeVals to the fee that added that text, both here and
            // in the dialog callback below. A fee of type 1, or of a type outside the switch
            // above, adds no text.
            selectFee(0, feeVals, feeLy);
            // Each tap on the fee row opens a new list dialog of feeVals. Choosing an entry closes
            // the dialog and applies that entry.
            feeLy.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    new AlertDialog.Builder(controller.activity).setTitle("选择服务").setItems(feeVals,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog,
                                                          int which) {
                                    dialog.dismiss();
                                    selectFee(which, feeVals, feeLy);
                                }
                            }).create().show();
                }
            });

        } else {
            // 1-2-0.显示单款费用推荐
            feeLy.setVisibility(View.GONE);
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText((CharSequence) displayTexts.get(0));
            // With a single text, the first fee in the list becomes the strategy, and event 1203
            // reports its type.
            controller.feeStrategy = (FeeInfo) controller.payOrders.getFeeList().get(0);

            EventReporter.getInstance(controller.activity).addEventWithInfo(1203, new StringBuilder().append(controller.feeStrategy.feeType).toString());

            // 0元，提供一个默认支付方式，确认支付
            if (1 == controller.feeStrategy.getFeeType()
                    || 100 == controller.feeStrategy.getFeeType()
                    || 101 == controller.feeStrategy.getFeeType()
                    || (0 == controller.feeStrategy.getFeeType() && 0 == controller.amount)
                    ) {
                // A zero price covers types 1, 100 and 101, and type 0 when price times quantity
                // is 0. It shows 0 in both price fields, hides more-pay and turns the pay strip
                // into a confirm button.
                priceTv.setText("0  ");

                aibeibiTv.setText("0 ");

                morePayButton.setVisibility(View.GONE);

                setupConfirmButton();

                // 非0元，罗列支付方式
            } else {
                // Type 0 shows controller.amount and any other type shows its own fee price; for
                // type 0 with price 300 and quantity 2 that is 600.
                if (0 == controller.feeStrategy.getFeeType())
                    priceTv.setText(StringUtil.formatPrice(controller.amount, ""));
                else
                    priceTv.setText(StringUtil.formatPrice(controller.feeStrategy.getPrice(), ""));

                if (0 == controller.feeStrategy.getFeeType())
                    aibeibiTv.setText(controller.formatBalance(controller.amount));
                else
                    aibeibiTv.setText(controller.formatBalance(controller.feeStrategy.getPrice()));

                // payItems must be set before updatePayMethod runs, because both the pay method
                // choice and the grid read controller.payItems.
                controller.payItems = controller.getAvailablePayItems();
                setupMorePayButton();
                updatePayMethod();
            }
        }
    }

    /**
     * Applies choice choiceIdx. choiceIdx must be valid for feeVals, and is mapped to the fee that
     * added that text. The
     * label is found by android.R.id.text1 inside the passed view, so the fee spinner's text child
     * must keep that id. Every choice goes through the pay-method path, and 1203 is reported with
     * the chosen fee type.
     */
    final void selectFee(int choiceIdx, String[] feeVals, View feeLy) {
        TextView feeTv = (TextView) feeLy.findViewById(android.R.id.text1);
        feeTv.setText(feeVals[choiceIdx]);
        // feeIndexOf turns the text position into a fee-list position, so a type 1 fee before the
        // chosen fee does not shift the choice.
        controller.feeStrategy = ((FeeInfo) controller.payOrders.getFeeList().get(feeIndexOf(choiceIdx)));
        Logger.debug(new StringBuilder("fee = ").append(controller.feeStrategy.getPrice()).toString());
        // Uses the same price rule as the single-fee path: type 0 shows controller.amount and
        // other types show their own price.
        if (0 == controller.feeStrategy.getFeeType())
            priceTv.setText(StringUtil.formatPrice(controller.amount, ""));
        else
            priceTv.setText(StringUtil.formatPrice(controller.feeStrategy.getPrice(), ""));
        if (0 == controller.feeStrategy.getFeeType())
            aibeibiTv.setText(controller.formatBalance(controller.amount));
        else
            aibeibiTv.setText(controller.formatBalance(controller.feeStrategy.getPrice()));
        controller.payItems = controller.getAvailablePayItems();
        setupMorePayButton();
        updatePayMethod();
        EventReporter.getInstance(controller.activity).addEventWithInfo(1203, new StringBuilder().append(controller.feeStrategy.feeType).toString());
    }

    /**
     * Returns the fee-list index of the fee that added display text number choiceIdx.
     */
    private int feeIndexOf(int choiceIdx) {
        List<FeeInfo> fees = controller.payOrders.getFeeList();
        int left = choiceIdx;
        for (int i = 0; i < fees.size(); ++i) {
            int t = fees.get(i).getFeeType();
            // Counts only the types that the loaders' switch turns into text (0, 2 to 9, 100 and
            // 101), so this test must stay in step with that switch. For fee types 1, 0, 5 and
            // choiceIdx 1: index 0 is skipped, index 1 uses up the 1, and index 2 matches, so 2 is
            // returned.
            if ((t >= 0 && t <= 9 && t != 1) || t == 100 || t == 101) {
                if (left-- == 0)
                    return i;
            }
        }
        // If fewer fees qualify than choiceIdx needs, choiceIdx itself is returned unchanged.
        return choiceIdx;
    }

    /**
     * Shows the cheap badge when any other available method has a smaller discount value than
     * selected. controller.payItems must be set before this runs.
     */
    private void updateCheapIcon(PayAccountOptions selected) {
        boolean cheap = false;
        for (PayAccountOptions item : (ArrayList<PayAccountOptions>) controller.payItems) {
            // Items with the same pay account as selected are skipped. With selected at 90 and
            // another method at 80 the badge shows; with the other method at 95 it stays hidden.
            if (item.payAccount != selected.payAccount && item.discount < selected.discount) {
                cheap = true;
                break;
            }
        }
        if (cheap)
            cheapIcon.setVisibility(View.VISIBLE);
        else
            cheapIcon.setVisibility(View.GONE);
    }

    /**
     * Makes the pay strip pay with selected and adds its discount to the label. The strip listener
     * is replaced on each call, so only the last selected option is dispatched, as a chain holding
     * that one account.
     */
    private void setupPayButton(final PayAccountOptions selected) {
        // The tag holds the pay account number of the option the strip currently pays with.
        payButton.setTag(selected.payAccount);
        payButtonLy.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                PayDispatcher.dispatch(CashierPage.this, selected, new StringBuilder().append(selected.payAccount).toString());
            }
        });
        // The discount suffix is added to whatever label payButton holds at this moment. A label
        // "X" with discount 85 becomes "X(8.5折)".
        String payButtonText = payButton.getText().toString();
        int discount = selected.getDiscount();
        payButton.setTextSize(23f);
        // Discounts from 1 to 99 are shown in tenths. A value ending in 0 prints as a whole
        // number, so 80 gives (8折); other values print with one decimal, so 85 gives (8.5折).
        // Discounts of 0 and 100 leave the label unchanged at the larger size 23.
        if (discount > 0 && discount < 100) {
            payButton.setTextSize(18f);
            if (new StringBuilder().append(discount).toString().endsWith("0"))
                payButton.setText(new StringBuilder(payButtonText).append(
                        String.format("(%d折)", new Object[]{Integer
                                .valueOf(discount / 10)})).toString());
            else
                payButton.setText(new StringBuilder(payButtonText).append(
                        String.format("(%2.1f折)", new Object[]{Double
                                .valueOf(discount / 10D)})).toString());
        } else if (discount > 100) {
            // Above 100, the controller formats a charge cost for the balance method 7 and a
            // charge text for every other method. The label keeps its text and only shrinks to
            // size 18.
            if (selected.payAccount == 7)
                controller.formatChargeCost(selected);
            else
                controller.formatChargeText(selected);
            payButton.setText(payButtonText);
            payButton.setTextSize(18f);
        }
        // The badge is checked again on every call, against the newly selected option.
        updateCheapIcon(selected);
    }

    /**
     * Switches the account bar between its logged-in and logged-out forms according to
     * UserInfoManager.ifActive, then redraws the balance.
     */
    private void refreshAccount() {
        ResourceHelper.getInstance(controller.activity);
        String accountLabel = ResourceHelper.getString("pay_account_user", new Object[0]);
        ResourceHelper.getInstance(controller.activity);
        ResourceHelper.getString("pay_now_charge", accountLabel);
        if (UserInfoManager.getInstance().ifActive) {
            loginButton.setVisibility(View.GONE);
            chargeButton.setVisibility(View.VISIBLE);

            // Only the PayLayout tree gets RelativeLayout params for the unit, which there is
            // placed left of the visible button. In the hand-built tree the unit sits in a
            // LinearLayout row, where RelativeLayout params do not apply.
            if (PayConfig.newLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(RelativeLayout.LEFT_OF, ResourceUtil.getId("chargeview"));
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                int margin = DensityUtil.dp2px(10, controller.activity);
                params.rightMargin = margin;
                balanceUnitTv.setLayoutParams(params);
            }
            String userName = UserInfoManager.getInstance().userName;
            accountTv.setText(userName);
        } else {
            // Logged out: the login button takes the charge button's place, and in the PayLayout
            // tree the unit is placed left of it (8756).
            chargeButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            if (PayConfig.newLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                params.addRule(RelativeLayout.LEFT_OF, 8756);
                params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                int margin = DensityUtil.dp2px(10, controller.activity);
                params.rightMargin = margin;
                balanceUnitTv.setLayoutParams(params);
            }
            // The account text shows the login prompt string instead of a user name.
            String loginButtonText = ResourceUtil.getString("pay_login_50");
            accountTv.setText(loginButtonText);
            // A tap on login reports event 1206 and starts controller.login(). The listener is set
            // again on every refresh.
            loginButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    EventReporter.getInstance(controller.activity).addEvent(1206);
                    controller.login();
                }
            });
        }

        refreshBalance();
    }

    /**
     * Writes the formatted balance and its unit with HTML font colours. A logged-out user whose
     * balance formats to "0" sees no balance at all; a logged-in user with 0 still sees 0.
     */
    public final void refreshBalance() {
        String balance = controller.formatBalance(UserInfoManager
                .getInstance().balance);
        if (!UserInfoManager.getInstance().ifActive
                && balance.equals("0")) {
            balanceLabelTv.setVisibility(View.GONE);
            balanceTv.setVisibility(View.GONE);
            balanceUnitTv.setVisibility(View.GONE);
            return;
        }
        balanceLabelTv.setVisibility(View.VISIBLE);
        balanceTv.setVisibility(View.VISIBLE);
        balanceTv.setText(Html.fromHtml(new StringBuilder("<Font color=\"#ff9933\">")
                .append(balance).append("</Font>").toString()));
        balanceUnitTv.setVisibility(View.VISIBLE);
        if (balanceUnitTv != null) {
            balanceUnitTv.setText(Html.fromHtml(new StringBuilder(
                    "<Font color=\"#0066cc\">个")
                    .append(controller.getBalanceUnit()).append("</Font>")
                    .toString()));
        }
    }

    /**
     * Fee loader for the PayLayout tree, with the same three paths as loadFees. It refreshes
     * payOrders first and writes the order tip instead of the detail rows. In the zero-price path
     * it also hides the cheap badge and shows the pay strip before turning it into a confirm
     * button.
     */
    private void loadFeeOptions() {
        ArrayList<String> displayTexts = new ArrayList<String>();
        if (controller.payOrders != null) {
            // payOrders is refreshed before its tip and fee list are read, so both reflect the
            // refreshed data.
            controller.payOrders.refresh();

            chargePointTv.setText(controller.payOrders.getTip());

            List<FeeInfo> fees = controller.payOrders.getFeeList();

            if (fees != null && fees.size() > 0) {
                controller.feeStrategy = (FeeInfo) fees.get(0);

                for (FeeInfo strategy : fees) {
                    switch (strategy.getFeeType()) {
                        case 0:
                            controller.amount = controller.price * controller.quantity;
                            displayTexts.add(StringUtil.formatPrice(controller.price, "元"));
                            break;
                        case 1:
                            controller.notifyPayResult();
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 100:
                        case 101:
                            displayTexts.add(strategy.getFeeUrl());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // 1.没有可以显示内容，显示免费提示
        if (displayTexts.size() <= 0) {
            feeLy.setVisibility(View.GONE);
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText("本商品暂时免费");

            controller.feeStrategy = new FeeInfo((byte) 0x0);
            return;
        }

        // 1-1.有多条内容可显示，提供内容选择
        if (displayTexts.size() > 1) {
            final String[] feeVals = new String[displayTexts.size()];
            for (int i = 0; i < displayTexts.size(); ++i) {
                feeVals[i] = (String) displayTexts.get(i);
            }

            // As in loadFees, selectFee maps a position in feeVals to the fee in getFeeList()
            // that contributed that display text.
            selectFee(0, feeVals, feeLy);
            feeLy.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    new AlertDialog.Builder(controller.activity).setTitle("选择服务").setItems(feeVals,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog,
                                                          int which) {
                                    dialog.dismiss();
                                    selectFee(which, feeVals, feeLy);
                                }
                            }).create().show();
                }
            });

        } else {
            // 1-2-0.显示单款费用推荐
            feeLy.setVisibility(View.GONE);
            feeTv.setVisibility(View.VISIBLE);
            feeTv.setText((CharSequence) displayTexts.get(0));
            controller.feeStrategy = (FeeInfo) controller.payOrders.getFeeList().get(0);

            EventReporter.getInstance(controller.activity).addEventWithInfo(1203, new StringBuilder().append(controller.feeStrategy.feeType).toString());

            // 0元，提供一个默认支付方式，确认支付
            if (1 == controller.feeStrategy.getFeeType()
                    || 100 == controller.feeStrategy.getFeeType()
                    || 101 == controller.feeStrategy.getFeeType()
                    || (0 == controller.feeStrategy.getFeeType() && 0 == controller.amount)) {
                priceTv.setText("0  ");

                aibeibiTv.setText("0 ");

                // Unlike loadFees, this path also resets the badge and makes the strip visible,
                // because an earlier updatePayMethod run may have hidden the strip for the card
                // tile or the grid.
                cheapIcon.setVisibility(View.GONE);

                morePayButton.setVisibility(View.GONE);

                payButtonLy.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                setupConfirmButton();

                // 非0元，罗列支付方式
            } else {
                if (0 == controller.feeStrategy.getFeeType()) {
                    priceTv.setText(StringUtil.formatPrice(controller.amount, ""));
                } else {
                    priceTv.setText(StringUtil.formatPrice(controller.feeStrategy.getPrice(), ""));
                }

                if (0 == controller.feeStrategy.getFeeType()) {
                    aibeibiTv.setText(controller.formatBalance(controller.amount));
                } else {
                    aibeibiTv.setText(controller.formatBalance(controller.feeStrategy.getPrice()));
                }

                controller.payItems = controller.getAvailablePayItems();
                setupMorePayButton();
                updatePayMethod();
            }
        }
    }

    /**
     * Turns the pay strip into a confirm button that submits the order with the current strategy's
     * fee id. feeStrategy is read when the button is clicked, so a later fee change is what gets
     * submitted.
     */
    private void setupConfirmButton() {
        payButton.setText(ResourceUtil.getString("pay_btn_sure"));

        payButtonLy.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                OrderRequest r = new OrderRequest();
                r.setFeeId(controller.feeStrategy.getFeeId());
                r.setOrderNo(controller.payOrders.getOrderNo());
                r.setFromCashier();
                r.setNeedLogin();
                // The channel id is added only when it is non-empty.
                if (!TextUtils.isEmpty(controller.channelId))
                    r.setChannelId(controller.channelId);
                controller.submitOrder(r);
            }
        });
    }

    /**
     * Makes the more-pay button report the current pay suggestion, save the cashier holder on
     * pageStack and open the pay-type page in its place.
     */
    private void setupMorePayButton() {
        morePayButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View arg0) {

                // The event info is the suggested account if there is one, otherwise the channel
                // items joined by '#'. Items "4" and "15" build "#4#15", and substring(1) drops
                // the leading '#' to give "4#15". With neither, the info is empty.
                String coupon = "";
                if (controller.guideItem != null) {
                    coupon = new StringBuilder().append(controller.guideItem.payAccount).toString();
                } else if (!controller.channelItems.isEmpty()) {
                    for (String title : (ArrayList<String>) controller.channelItems) {
                        coupon += "#" + title;
                    }
                    coupon = coupon.substring(1);
                }
                EventReporter.getInstance(controller.activity).addEventWithInfo(1205, coupon);
                EventReporter.getInstance(controller.activity).addEvent(1301);

                // Pushing before replacing holder lets the back stack return to the cashier. Code
                // 1301 is the code onBack turns into event 1303.
                pageStack.push(holder);
                PayTypePage payTypePage = new PayTypePage(CashierPage.this);
                payTypePage.buildLayout();
                holder = payTypePage.holder;
                holder.code = 1301;
            }
        });
    }

    /**
     * Chooses what to offer for payment, in this order: an item that buildPayItemMap chose as
     * guide, the balance method 7 if the balance covers the cost, a bound bank card (15), the last
     * used method if it can still be used, and otherwise a grid of every method in
     * controller.payItems. Each branch that suggests a single method returns early after setting
     * controller.guideItem.
     */
    private void updatePayMethod() {
        // The hand-built tree first returns to its fast pay form: the fast pay area and more-pay
        // are shown, the first-pay tip is hidden and the account bar is 60dp high.
        if (!PayConfig.newLayout) {
            fastPayLy.setVisibility(View.VISIBLE);
            morePayButton.setVisibility(View.VISIBLE);

            firstPayTip.setVisibility(View.GONE);
            payAccountLy.getLayoutParams().height = DensityUtil.dp2px(60, controller.activity);
        }

        firstPayBtnLy.setVisibility(View.GONE);
        aibeibiPriceLy.setVisibility(View.VISIBLE);

        // The last used method is read from preferences, where -1 means none. The checks below
        // reset it to -1 when that method can no longer be used.
        int lastPayType = controller.prefs.getInt("last_pay_type", -1);
        Logger.debug(new StringBuilder("last pay type: ").append(lastPayType).toString());

        // guideItem is cleared just before buildPayItemMap runs, so the next branch is taken only
        // if building the map set it.
        controller.guideItem = null;

        Map<Integer, PayAccountOptions> chargeItems = controller.buildPayItemMap();

        if (null != controller.guideItem) {
            payButtonLy.setVisibility(View.VISIBLE);
            payButton.setText(controller.guideItem.payAccountDesc + "支付");
            payButtonLy.setBackgroundDrawable(ButtonStyles.createColorStateList(
    				Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));
    		payButtonLy.setBackgroundColor(Color.parseColor("#1c8ede"));
            setupPayButton(controller.guideItem);

            if (controller.guideItem.payAccount == 7)
                aibeibiPriceLy.setVisibility(View.VISIBLE);

            return;
        }

        // The balance method 7 is suggested only for a positive balance at least equal to its
        // cost. Balance 500 with cost 300 passes and balance 200 does not; a zero balance never
        // passes, even at cost 0.
        if (chargeItems.containsKey(7)) {
            PayAccountOptions option = (PayAccountOptions) chargeItems.get(7);
            int cost = controller.getFeeAmount(option);

            Logger.debug(new StringBuilder("balance ")
                    .append(UserInfoManager.getInstance().balance).append(" price ").append(cost).toString());

            if (UserInfoManager.getInstance().balance > 0
                    && UserInfoManager.getInstance().balance >= cost) {
                controller.guideItem = (PayAccountOptions) chargeItems.get(7);
                payButton.setText(((PayAccountOptions) chargeItems.get(7)).payAccountDesc);
                setupPayButton(controller.guideItem);

                aibeibiPriceLy.setVisibility(View.VISIBLE);
                payButtonLy.setBackgroundDrawable(ButtonStyles.createColorStateList(
						Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));
                payButtonLy.setVisibility(View.VISIBLE);
                if (!PayConfig.newLayout) {
                    // When the balance method is suggested, the hand-built tree's account bar goes
                    // back to 70dp.
                    payAccountLy.getLayoutParams().height = DensityUtil.dp2px(70, controller.activity);
                }
                return;
            }
        }

        final PayAccountOptions accountOption;

        // The bank card method 15 is suggested only when its pay account info is non-empty;
        // otherwise the code falls through to the last-used check.
        if (chargeItems.containsKey(15)) {
            accountOption = (PayAccountOptions) chargeItems.get(15);

            if (!TextUtils.isEmpty(accountOption.payAccountInfo)) {
                // The card tile replaces the pay strip here, and the no-card overlay is hidden so
                // the card details show.
                yjzfBtnLy.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                morePayButton.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                payButtonLy.setVisibility(View.GONE);

                aibeibiPriceLy.setVisibility(View.VISIBLE);

                TextView bankName = (TextView) bankLayout.findViewById(34);
                TextView bankCardNum = (TextView) bankLayout.findViewById(68);
                TextView bankPhone = (TextView) bankLayout.findViewById(102);

                cardDiscountTv.setVisibility(View.VISIBLE);
                int discount = accountOption.getDiscount();
                // Uses the same discount format as the pay strip, without brackets: 80 gives 8折,
                // 85 gives 8.5折, and any value outside 1 to 99 hides the badge.
                if (discount > 0 && discount < 100) {
                    if (new StringBuilder().append(discount).toString().endsWith("0"))
                        cardDiscountTv.setText(String.format("%d折", new Object[]{Integer
                                .valueOf(discount / 10)}));
                    else
                        cardDiscountTv.setText(String.format("%2.1f折", new Object[]{Double
                                .valueOf(discount / 10D)}));
                } else {
                    cardDiscountTv.setVisibility(View.GONE);
                }

                controller.guideItem = accountOption;

                // The account info is decrypted with the session key from PayManager and parsed
                // into the card list. The first entry fills the tile, and its id becomes
                // controller.bindCardInfo.
                cardList = PayAccountOptions
                        .parseFees(DesProxy.decrypt(accountOption.payAccountInfo, PayManager.getInstance().getSessionKey()));


                String cardTail = null;
                String bindId = null;
                String cardPhone = null;
                String bankNameTmp = null;

                if (cardList != null && cardList.size() > 0) {
                    cardTail = ((BankCard) cardList.get(0)).cardDesc;
                    bindId = ((BankCard) cardList.get(0)).cardId;
                    cardPhone = ((BankCard) cardList.get(0)).cardType;
                    bankNameTmp = ((BankCard) cardList.get(0)).cardName;
                    controller.bindCardInfo = bindId;


                    bankName.setText(bankNameTmp);
                    bankPhone.setText(cardPhone);
                    bankCardNum.setText("**** **** **** " + cardTail);
                } else {
                    // With no card in the list, every group of the card number is masked, and the
                    // name and phone keep their earlier texts.
                    bankCardNum.setText("**** **** **** ****");
                }

                yjzfBtnLy.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        // A logged-in user pays with the card option at once. For a logged-out
                        // user, the last request id and the bound card are cleared and
                        // controller.checkLeadRegister() runs instead.
                        if (UserInfoManager.getInstance().ifActive) {
                            PayDispatcher.dispatch(CashierPage.this, accountOption, new StringBuilder().append(accountOption.payAccount).toString());
                            return;
                        } else {
                            PayResultQuery.lastRequestId = "";
                            controller.bindCardInfo = "";
                            controller.checkLeadRegister();
                            return;
                        }
                    }
                });


                // Called even though the strip is hidden, so the badge and the strip listener
                // still follow the card option.
                setupPayButton(controller.guideItem);
                return;
            }
        }

        // Methods 5 and 4 need PayConfigHelper to accept the cost for the channel, and methods 1
        // and 9 each need a particular app to be installed. Failing the check resets lastPayType
        // to -1, and other last-used methods are not checked here.
        if ((chargeItems.containsKey(5) && lastPayType == 5)
                || (chargeItems.containsKey(4) && lastPayType == 4)) {
            PayAccountOptions option = (PayAccountOptions) chargeItems.get(lastPayType);
            int cost = controller.getFeeAmount(option);

            if (!PayConfigHelper.getInstance((Context) controller.activity).hasChannelPriceAtLeast(controller.activity, cost)) {
                lastPayType = -1;
            }
        } else if (chargeItems.containsKey(1) && lastPayType == 1) {
            if (!DeviceUtil.isPackageInstalled(controller.activity, "com.alipay.android.app")) {
                lastPayType = -1;
            }
        } else if (chargeItems.containsKey(9) && lastPayType == 9) {
            if (!DeviceUtil.isPackageInstalled(controller.activity, "com.tenpay.android.service")) {
                lastPayType = -1;
            }
        }

        // A last-used method that survived the checks and is in the map is suggested, with its
        // description followed by "支付". A last type of 4 that failed the channel check is already
        // -1 and skips this.
        if (lastPayType != -1 && chargeItems.containsKey(lastPayType)) {
            payButtonLy.setVisibility(View.VISIBLE);
            controller.guideItem = (PayAccountOptions) chargeItems.get(lastPayType);

            payButton.setText(((PayAccountOptions) chargeItems
                    .get(Integer.valueOf(lastPayType))).payAccountDesc + "支付");
            setupPayButton(controller.guideItem);
            return;
        }

        // With no single suggestion, the grid container is shown and the pay strip is hidden.
        firstPayBtnLy.setVisibility(View.VISIBLE);
        payButtonLy.setVisibility(View.GONE);

        if (PayConfig.newLayout) {
            controller.guideItem = null;

            firstPayBtnLy.removeAllViews();
            // In the PayLayout tree the grid is filled on the next layout pass. If the grid's
            // height already equals its parent's, nothing is added; otherwise the grid is emptied
            // and filled. The listener removes itself either way, so it runs once per
            // updatePayMethod call.
            firstPayBtnLy.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            if (firstPayBtnLy.getHeight()
                                    == ((View) firstPayBtnLy.getParent()).getHeight()) {
                                firstPayBtnLy
                                        .getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                return;
                            }
                            firstPayBtnLy.removeAllViews();
                            fillPayMethods();
                            firstPayBtnLy
                                    .getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        } else {
            // The hand-built tree shows the first-pay tip, hides the fast pay area and more-pay,
            // and fills the grid at once.
            if (!PayConfig.newLayout) {
                firstPayTip.setVisibility(View.VISIBLE);
            }
            fastPayLy.setVisibility(View.GONE);
            morePayButton.setVisibility(View.GONE);

            controller.guideItem = null;

            firstPayBtnLy.removeAllViews();
            fillPayMethods();
        }
    }

    /**
     * Builds the grid from controller.payItems, two buttons per row. Each button comes from
     * PayButtonLayout with an icon, a name, a discount text and two captions, and gets a
     * ClickHandler for its option.
     */
    private void fillPayMethods() {
        int count = 0;
        LinearLayout pLayout = null;

        int margin = DensityUtil.dp2px(1, controller.activity);
        for (PayAccountOptions selected : (ArrayList<PayAccountOptions>) controller.payItems) {
            // An even count starts a new full-width row, so items 0 and 1 share the first row,
            // items 2 and 3 the second, and so on.
            if (count % 2 == 0) {
                int rowMargin = DensityUtil.dp2px(1.0F, controller.activity);
                LinearLayout row = new LinearLayout(controller.activity);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                rowParams.setMargins(0, rowMargin, 0, rowMargin);
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
                pLayout = row;
                firstPayBtnLy.addView(pLayout);
            }
            int discount = selected.getDiscount();
            String desc = selected.getPayAccountDesc();
            View buttonLayout = PayButtonLayout
                    .createPayButton(controller.activity);
            ImageView payIcon = (ImageView) buttonLayout
                    .findViewById(ResourceUtil.getId("pay_btn_img"));
            TextView payText = (TextView) buttonLayout
                    .findViewById(ResourceUtil.getId("pay_btn_text"));
            TextView text2 = (TextView) buttonLayout
                    .findViewById(ResourceUtil.getId("pay_btn_discount"));
            // Plain ids 545 and 546 are the two caption views inside the button. text3 is hidden
            // for most methods, and text4 carries a short feature line.
            TextView text3 = (TextView) buttonLayout
            		.findViewById(545);
            TextView text4 = (TextView) buttonLayout
            		.findViewById(546);
            View payButton = buttonLayout
                    .findViewById(ResourceUtil.getId("pay_btn"));
            payButton.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));


            // Captions depend on the method code. Each listed code sets text4's text and colour,
            // method 15 also sets text3, and any code not listed hides both captions.
            if (selected.getPayAccount() == 10 || selected.getPayAccount() == 12) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("无需网银");
                text4.setTextColor(Color.parseColor("#8ee0ef"));
            } else if (selected.getPayAccount() == 1) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("只需密码");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if (selected.getPayAccount() == 9) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("只需密码");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if (selected.getPayAccount() == 15) {
                text3.setText("尚未绑卡");
                text4.setText("无需网银");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if (selected.getPayAccount() == 8) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("10余种卡");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if ((selected.getPayAccount() == 5)
                    || (selected.getPayAccount() == 6)
                    || (selected.getPayAccount() == 11)
                    || (selected.getPayAccount() == 2)) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("3家运营商");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if (selected.getPayAccount() == 4) {
            	text3.setVisibility(View.INVISIBLE);
                text4.setText("电信联通");
                text4.setTextColor(Color.parseColor("#8ee0ef"));

            } else if (selected.getPayAccount() == 16) {
                text3.setText("");
                text4.setText("无需网银");
                text4.setTextColor(Color.parseColor("#8ee0ef"));
            } else if (selected.getPayAccount() == 7) {
                // For the balance method 7, the second caption shows the formatted balance in HTML
                // only to a logged-out user; a logged-in user gets no caption.
                text3.setText("");
                StringBuilder sb = new StringBuilder();
                ResourceHelper.getInstance(controller.activity);
                String prefix = ResourceHelper.getString(
                        "pay_type_account", new Object[0]);
                sb.append(prefix);
                sb.append("<Font color=\"#ff9933\">");
                sb.append(controller.formatBalance(UserInfoManager.getInstance().balance));
                sb.append("</Font>个");
                sb.append(controller.getBalanceUnit());
                String balance = sb.toString();
                if (UserInfoManager.getInstance().ifActive) {
                	text4.setVisibility(View.GONE);
                } else {
                	text4.setVisibility(View.VISIBLE);
                	text4.setText(Html.fromHtml(balance));
                }
            } else {
            	text3.setVisibility(View.INVISIBLE);
            	text4.setVisibility(View.INVISIBLE);
            }

            payText.setText(desc);

            // The icon is the drawable named after the method code, so method 9 uses "pay_type_9".
            payIcon.setImageDrawable(ResourceUtil.getDrawable("pay_type_"
                    + selected.getPayAccount()));
            // The discount text uses the same tenths format, with 70 giving 7折 and 95 giving 9.5折.
            if ((discount > 0) && (discount < 100)) {
                if (new StringBuilder().append(discount).toString().endsWith("0")) {
                    String snum = String.format("%d折", Integer.valueOf(discount / 10));
                    text2.setText(snum);
                } else {
                    String snum = String.format("%2.1f折", Double.valueOf(discount / 10.0D));
                    text2.setText(snum);
                }
            } else if (discount > 100) {
                int payChargePrice = 0;
                // Above 100, the part over 100 is a percentage of the price, in int arithmetic
                // that truncates. A discount of 105 on a type-0 price of 2000 gives 2000 * 5 / 100
                // = 100, and on a price of 10 gives 0, which the next check raises to 1. Other fee
                // types also multiply by quantity, and the discount text is hidden in this case.
                int disc = selected.getDiscount() - 100;

                if (0 == controller.feeStrategy.getFeeType()) {
                    payChargePrice = controller.price * disc / 100;
                } else if (selected != null) {
                    payChargePrice = controller.feeStrategy.getPrice() * controller.quantity * disc / 100;
                }

                Logger.debug(new StringBuilder("a payChargePrice = ").append(payChargePrice).toString());
                if (payChargePrice <= 0) {
                    payChargePrice = 1;
                }
                text2.setVisibility(View.GONE);
                StringUtil.formatPrice(payChargePrice, "元");
            } else
                text2.setVisibility(View.GONE);

            payButton.setOnClickListener(new ClickHandler(selected));

            // Width 0 with weight 1 gives each button, and the spacer, an equal half of the row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, -2);
            param.weight = 1.0f;
            // Left-column buttons get a 1dp right margin and right-column buttons a 1dp left
            // margin, leaving 2dp between them. Method 7 also gets a 1dp top margin, and 2dp on
            // its left when it is in the right column.
            if (count % 2 == 0) {
                if (selected.getPayAccount() == 7)
                    param.setMargins(0, margin, margin, 0);
                else {
                    param.setMargins(0, 0, margin, 0);
                }
            } else {
                if (selected.getPayAccount() == 7) {
                    param.setMargins(DensityUtil.dp2px(2,
                            controller.activity), margin, 0, 0);
                } else {
                    param.setMargins(margin, 0, 0, 0);
                }
            }
            buttonLayout.setLayoutParams(param);

            pLayout.addView(buttonLayout);

            ++count;
        }

        // fill the last row when the count is odd
        if (count % 2 != 0) {
            // Five items make rows of 2, 2 and 1, and the spacer fills the second half of the last
            // row so the lone button keeps half the width. With no items, count stays 0, no row is
            // made and this branch is skipped, so the null pLayout is never used.
            View emptyView = new View(controller.activity);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, -2);
            param.weight = 1.0f;
            param.setMargins(margin, 0, 0, 0);
            emptyView.setLayoutParams(param);
            pLayout.addView(emptyView);
        }
    }
}
