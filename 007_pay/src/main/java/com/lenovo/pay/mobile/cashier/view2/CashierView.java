/*
 * Builds and drives the cashier's main page. It inflates a portrait or landscape layout, binds its
 * views, shows the goods, price and balance breakdown, and chooses between a single pay button and
 * a grid of payment channels. refresh builds the page once and starts an asynchronous balance
 * query; BalanceQueryCallback later calls refreshBalance and refreshPrice. Later refresh calls run
 * the current page's onDone instead. State is shared with the host controller through feeItem,
 * fee, payMethods and selectedMethod, and with the listeners in this package through
 * package-private fields.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.flow.PayQueryLauncher;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.model.FeeItem;
import com.lenovo.pay.request.AuthRequest;
import com.lenovo.pay.mobile.adapter.PayTypeListAdapter;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.ui.ActivityDialogBuilder;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.PrefsConfig;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收银台主页面
 */
public final class CashierView extends PageNavigator {

    private ImageView gobackIcon;
    /**
     * Bound only in the landscape layout and written only there, so it stays null in portrait.
     */
    private TextView usernameText;
    private TextView balanceCoin, balanceCoinUnit;
    private TextView chargeText;
    private LinearLayout userInfoLayout;
    private TextView goodsItemName;
    private TextView goodsOrderPriceTip, goodsOrderPrice;
    private TextView useBalanceText, useBalanceUnit, needPayPrice, needPayTip;
    private TextView customServicePhone;
    /**
     * Whether the balance is applied to the order. BalanceCheckChangeListener writes it, and
     * PayTypeItemClickListener reads it to pick the amount it dispatches.
     */
    boolean useBalanceChecked = true;
    private Button vcoinPayButton;

    private CheckBox balanceCheckBox;
    private LinearLayout needPayLayout;

    private View lineSpace;
    private LinearLayout vcoinLayout;

    private LinearLayout activityLayout;
    private TextView activityText;

    /**
     * Stores the id of the promotion last shown and the saved balance-checkbox state.
     */
    private PrefsConfig prefs;

    private MyGridView payTypeGrid;
    /**
     * Holds only the channels filtered in bindViews; PayTypeItemClickListener reads its items by
     * grid position.
     */
    PayTypeListAdapter payTypeAdapter;

    public CashierView(CashierController host, ViewGroup container) {
        super(host, container);
        prefs = new PrefsConfig(host.activity);
    }

    /**
     * Sets the page up again when it becomes current: restores landscape orientation if
     * configured, re-reads balance and goods, and reselects the pay type.
     */
    @Override
    public void onDone() {
        if (AppConfig.isLandscape) {
            host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // loadGoodsOrder leaves feeItem non-null, which updateBalanceDisplay relies on.
        refreshBalance();
        loadGoodsOrder();
        // Runs even when loadGoodsOrder found no goods item, so the pay area is set up in every
        // case.
        selectPayType();

        // Applied last so the checkbox state can override the pay-area layout that selectPayType
        // just set.
        updateBalanceDisplay(useBalanceChecked);
    }

    @Override
    public void refresh() {
        // A null currentPage marks the first call: the page is inflated, bound and the balance
        // queried only then.
        if (currentPage == null) {

            if (AppConfig.isLandscape) {
                // Landscape inflates with no parent, so the root's layout params are not resolved
                // against container; portrait passes container with attachToRoot false.
                View rootview = LayoutInflater.from(host.activity).inflate(ResourceUtil.getLayoutId(host.activity,"com_lenovo_pay_cashier_main_land"), null);
                currentPage = CashierController.createDialogItem(rootview, "", this);
                bindViews(currentPage.view);
                host.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else {
                View rootview = LayoutInflater.from(host.activity).inflate(ResourceUtil.getLayoutId(host.activity,"com_lenovo_pay_cashier_main"), container, false);
                currentPage = CashierController.createDialogItem(rootview, "", this);
                bindViews(currentPage.view);
            }

            // A fee of 0 means no free amount was computed, so the item's fixed price is logged
            // instead.
            Logger.debug("++++++++ mAct.mFinalPrice: " + (host.fee == 0 ? host.feeItem.getPrice() : host.fee));

            //查询用户余额
            AuthRequest request = new AuthRequest();
            request.setAuthName(AppInfo.getInstance().authName);
            // Asynchronous; the page is attached below without waiting for the answer.
            PayQueryLauncher.getInstance().query(host.activity, request, new BalanceQueryCallback(this));
        } else {
            // Later refreshes rerun the current page's onDone rather than rebuilding the view.
            currentPage.page.onDone();
        }

        // The container is cleared each time, so only the current page's view stays attached.
        container.removeAllViews();
        container.addView(currentPage.view);
    }

    /**
     * Promotion dialog whose title and texts come from the host's activity info, with
     * RechargeDialogAction as its charge action. Opened automatically by bindViews and on each
     * banner tap.
     */
    final void showRechargeDialog() {
        ActivityDialogBuilder builder = new ActivityDialogBuilder(host.activity);
        builder.setTitle(host.getPayData().getActivityInfo().getName())
                .setContentTitle(host.getPayData().getActivityInfo().getDescriptionCode()).setContent(host.getPayData().getActivityInfo().getDescriptionType())
                .preventCancel().preventCanceledOnTouchOutside()
                .setChargeListener(new RechargeDialogAction(this))
                .show();
    }

    /**
     * Looks up every view by resource name, wires the listeners, fills the goods and balance texts
     * and builds the channel grid. Called only from the first refresh, on the freshly inflated
     * root.
     */
    private void bindViews(View rootview) {
        View onRecharge = rootview.findViewById(ResourceUtil.getViewId(host.activity,"layout_activity"));
        activityLayout = (LinearLayout) onRecharge;
        activityText = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"activity_tv"));
        // Any exception while reading the activity info, for example from missing pay data, is
        // printed and skipped, so the remaining views are still bound.
        try {
            //根据活动状态判断是否显示活动
            if (host.getPayData().getActivityInfo().isEnabled() && host.getPayData().getActivityInfo().getSysDate() > host.getPayData().getActivityInfo().getStartDate() && host.getPayData().getActivityInfo().getSysDate() < host.getPayData().getActivityInfo().getEndDate()) {
                Analytics.onEvent("activity_show", null);
                activityLayout.setVisibility(LinearLayout.VISIBLE);
                activityText.setText(host.getPayData().getActivityInfo().getDescriptionRegion());
                activityLayout.setOnClickListener(new ActivityImageClickListener(this));
                // The dialog pops up on its own only when no id is stored or the stored id differs
                // ignoring case. For example, stored "a1" and current "A1" give no popup. The
                // current id is saved after each check.
                String id = prefs.getString("activityId", "");
                if (TextUtils.isEmpty(id)) {
                    showRechargeDialog();
                } else {
                    if (id.compareToIgnoreCase(host.getPayData().getActivityInfo().getActivityId()) != 0) {
                        showRechargeDialog();
                    }
                }
                prefs.putString("activityId", host.getPayData().getActivityInfo().getActivityId());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        gobackIcon = (ImageView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"goback_icon"));
        gobackIcon.setOnClickListener(new GobackClickListener(this));

        balanceCoin = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"balance_coin"));
        balanceCoinUnit = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"balance_coin_unit"));
        // username_text exists only in the landscape layout.
        if (AppConfig.isLandscape) {
            usernameText = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"username_text"));
        }
        chargeText = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"charge_text"));
        userInfoLayout = (LinearLayout) rootview.findViewById(ResourceUtil.getViewId(host.activity,"layout_userinfo"));
        userInfoLayout.setVisibility(LinearLayout.VISIBLE);

        goodsItemName = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"goods_item_name"));
        goodsOrderPriceTip = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"goods_order_price_tip"));
        goodsOrderPrice = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"goods_order_price"));
        useBalanceText = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"use_balance"));
        useBalanceUnit = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"use_balance_unit"));
        needPayPrice = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"need_pay_price"));
        needPayTip = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"need_pay_tip"));
        needPayLayout = (LinearLayout) rootview.findViewById(ResourceUtil.getViewId(host.activity,"layout_need_pay"));
        customServicePhone = (TextView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"use_custom_service_phonenumber"));
        customServicePhone.setText(host.config.getString("service_info", "")); // 设置客服电话
        vcoinPayButton = (Button) rootview.findViewById(ResourceUtil.getViewId(host.activity,"vcoin_pay_btn"));
        balanceCheckBox = (CheckBox) rootview.findViewById(ResourceUtil.getViewId(host.activity,"check_use_balance"));
        balanceCheckBox.setVisibility(LinearLayout.VISIBLE);

        lineSpace = rootview.findViewById(ResourceUtil.getViewId(host.activity,"line_space"));
        vcoinLayout = (LinearLayout) rootview.findViewById(ResourceUtil.getViewId(host.activity,"layout_vcoin"));

        payTypeGrid = (MyGridView) rootview.findViewById(ResourceUtil.getViewId(host.activity,"gridview_paytypelist"));
        if (AppConfig.isLandscape) {
            payTypeGrid.setNumColumns(5);
        } else {
            payTypeGrid.setNumColumns(3);
        }
        payTypeGrid.setOnItemClickListener(new PayTypeItemClickListener(this));
        // These run before the grid adapter is set, because loadGoodsOrder refreshes
        // host.payMethods, which the loop below reads.
        refreshBalance();
        loadGoodsOrder();

        ArrayList<ChannelInfo> methods = new ArrayList<ChannelInfo>();
        // Only channel types 7 to 11 go into the grid; any other type, such as 0, is left out.
        for (ChannelInfo m : (ArrayList<ChannelInfo>) host.payMethods) {
            if (m.getType() == 7 || m.getType() == 8 ||
                    m.getType() == 10 || m.getType() == 11 || m.getType() == 9) {

                methods.add(m);
            }
        }
        payTypeAdapter = new PayTypeListAdapter(host.activity, methods);
        payTypeGrid.setAdapter(payTypeAdapter);

        userInfoLayout.setOnClickListener(new UserCenterClickListener(this));
        chargeText.setOnClickListener(new RechargeButtonListener(this));

        // Attached before setChecked, so restoring the saved state fires the listener when the
        // restored value differs from the current checked state.
        balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckChangeListener(this));

        boolean isBalancePayCheck = prefs.getBoolean("is_balance_pay_check");

        balanceCheckBox.setChecked(isBalancePayCheck);
        // Set after setChecked, so useBalanceChecked is true here whatever the listener wrote.
        useBalanceChecked = true;
    }

    /**
     * Each call attaches a new listener, so the pay button pays with the channel passed most
     * recently.
     */
    private void bindVpayButton(ChannelInfo payment) {
        vcoinPayButton.setOnClickListener(new VpayClickListener(this, payment));
    }

    /**
     * Shows the cached AppInfo balance. Called at bind time, from onDone, and when the balance
     * query reports a changed value.
     */
    final void refreshBalance() {
        if (AppConfig.isLandscape) {
            usernameText.setText(AppInfo.getInstance().username);
        }

        balanceCoin.setText(host.formatCoin(AppInfo.getInstance().balance));
        balanceCoinUnit.setText(host.getCoinUnit());

    }

    // 商品信息
    private void loadGoodsOrder() {
        // If pay data or the fee item is missing, feeItem falls back to an empty FeeItem, so later
        // getFeeType and getPrice calls have an object.
        if (host.getPayData() != null) {
            // When the lookup gives null, the item name, price and channel list are not touched
            // here.
            host.feeItem = host.getPayData().findGoodsById(host.waresId);
            if (host.feeItem != null) {
                goodsItemName.setText(host.feeItem.getFeeName());
                // Free amount is unit price times quantity, for example 5 times 3 gives 15.
                // Fixed-price items leave host.fee as it was.
                if (host.feeItem.getFeeType() == 1) { // 自由金额, 计算价格
                    host.fee = host.price * host.quantity;
                }
                refreshPrice();

                // The channel list is refreshed before selectPayType runs and before bindViews
                // filters it for the grid.
                host.payMethods = host.getChannels();
                selectPayType();
            }
        }

        if (host.feeItem == null) {
            host.feeItem = new FeeItem();
        }
    }

    /**
     * Shows the order price and splits it into the part paid from balance and the part still to
     * pay. Fee type 1 uses host.fee and any other type uses the item price; otherwise the two
     * branches match. With price 1000: a balance of 300 shows 300 used and 700 to pay; a balance
     * of 1500 shows 1000 used and hides the to-pay row. A balance of exactly 1000 takes the else
     * branch and shows 0 to pay.
     */
    final void refreshPrice() {
        if (host.feeItem.getFeeType() == 1) {
            goodsOrderPriceTip.setText("(" + StringUtil.formatAmount(host.fee, "") + "元)");
            goodsOrderPrice.setText(host.formatCoin(host.fee));
            if (AppInfo.getInstance().balance > host.fee) {
                useBalanceText.setText(host.formatCoin(host.fee));
                needPayLayout.setVisibility(LinearLayout.GONE);
            } else {
                useBalanceText.setText(host.formatCoin(AppInfo.getInstance().balance));
                int needPay = host.fee - AppInfo.getInstance().balance;
                needPayPrice.setText(host.formatCoin(needPay));
                needPayTip.setText("(" + StringUtil.formatAmount(needPay, "") + "元)");
                needPayLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } else {
            goodsOrderPriceTip.setText("(" + StringUtil.formatAmount(host.feeItem.getPrice(), "") + "元)");
            goodsOrderPrice.setText(host.formatCoin(host.feeItem.getPrice()));
            if (AppInfo.getInstance().balance > host.feeItem.getPrice()) {
                useBalanceText.setText(host.formatCoin(host.feeItem.getPrice()));
                needPayLayout.setVisibility(LinearLayout.GONE);
            } else {
                useBalanceText.setText(host.formatCoin(AppInfo.getInstance().balance));
                int needPay = host.feeItem.getPrice() - AppInfo.getInstance().balance;
                needPayPrice.setText(host.formatCoin(needPay));
                needPayTip.setText("(" + StringUtil.formatAmount(needPay, "") + "元)");
                needPayLayout.setVisibility(LinearLayout.VISIBLE);
            }
        }
    }

    /**
     * Decides what the pay area shows, starting with the grid hidden. The balance channel under
     * key 0 wins when the balance covers calcTotalFee. Otherwise the last pay type stored in
     * config is used if its channel exists. A chosen channel shows and binds the single pay
     * button; with no choice the grid is shown.
     */
    private void selectPayType() {
        payTypeGrid.setVisibility(LinearLayout.GONE);
        lineSpace.setVisibility(LinearLayout.GONE);
        int lastPayType = host.config.getInt("last_pay_type");
        Logger.debug("last pay type: " + lastPayType);
        host.selectedMethod = null;

        Map<Integer, ChannelInfo> methodMap = host.getMethodMap();

        if (host.selectedMethod != null) {
            vcoinLayout.setVisibility(LinearLayout.VISIBLE);
            bindVpayButton(host.selectedMethod);
            return;
        }

        if (methodMap.containsKey(0)) {
            ChannelInfo tmp = methodMap.get(0);
            int price = host.calcTotalFee(tmp);
            Logger.debug("balance " + AppInfo.getInstance().balance + " price " + price);
            // The balance > 0 test keeps a zero balance from taking the balance channel even for a
            // zero total. For example, balance 500 and total 500 select it.
            if (AppInfo.getInstance().balance > 0 && AppInfo.getInstance().balance >= price) {
                host.selectedMethod = methodMap.get(0);
                bindVpayButton(host.selectedMethod);
                vcoinLayout.setVisibility(LinearLayout.VISIBLE);
                return;
            }
        }

        // A stored type 8 or 9 is reset to -1 when its package is not installed, which leads to
        // the grid.
        if (methodMap.containsKey(8) && lastPayType == 8) {
            if (!ActivityUtils.isAppInstalled(host.activity, "com.alipay.android.app")) {
                lastPayType = -1;
            }
        } else if (methodMap.containsKey(9) && lastPayType == 9) {
            if (!ActivityUtils.isAppInstalled(host.activity, "com.tenpay.android.service")) {
                lastPayType = -1;
            }
        }

        // A last type of -1, or one missing from the map, shows the grid and hides the single pay
        // button.
        if (lastPayType != -1 && methodMap.containsKey(lastPayType)) {
            vcoinLayout.setVisibility(LinearLayout.VISIBLE);
            host.selectedMethod = methodMap.get(lastPayType);
            bindVpayButton(host.selectedMethod);
        } else {
            payTypeGrid.setVisibility(LinearLayout.VISIBLE);
            lineSpace.setVisibility(LinearLayout.VISIBLE);
            vcoinLayout.setVisibility(LinearLayout.GONE);
        }

    }

    /**
     * Redraws the pay area for a checkbox state. Price is host.fee for fee type 1 and the item
     * price otherwise.
     */
    void updateBalanceDisplay(boolean isChecked) {
        int price;
        if (host.feeItem.getFeeType() == 1) {
            price = host.fee;
        } else {
            price = host.feeItem.getPrice();
        }

        // Uses >= where refreshPrice uses >, so when balance equals price this branch hides the
        // to-pay row. Checked shows only the pay button with the whole price taken from balance;
        // unchecked shows the grid with the whole price to pay.
        if (AppInfo.getInstance().balance >= price) {
            if (isChecked) {
                payTypeGrid.setVisibility(LinearLayout.GONE);
                lineSpace.setVisibility(LinearLayout.GONE);
                vcoinLayout.setVisibility(LinearLayout.VISIBLE);
                useBalanceText.setText(host.formatCoin(price));
                useBalanceUnit.setVisibility(LinearLayout.VISIBLE);
                needPayLayout.setVisibility(LinearLayout.GONE);

            } else {
                payTypeGrid.setVisibility(LinearLayout.VISIBLE);
                lineSpace.setVisibility(LinearLayout.VISIBLE);
                vcoinLayout.setVisibility(LinearLayout.GONE);
                needPayLayout.setVisibility(LinearLayout.VISIBLE);
                useBalanceText.setText("");
                useBalanceUnit.setVisibility(LinearLayout.GONE);
                needPayPrice.setText(host.formatCoin(price));
                needPayTip.setText("(" + StringUtil.formatAmount(price, "") + "元)");
            }
            return;
        } else {
            // With too little balance the to-pay row is always shown, and the grid and pay button
            // keep the visibility selectPayType gave them. Checked shows the balance used and the
            // remainder, for example balance 300 and price 1000 give 700; unchecked shows the full
            // 1000.
            if (isChecked) {
                useBalanceText.setText(host.formatCoin(AppInfo.getInstance().balance));
                int needPay = price - AppInfo.getInstance().balance;
                needPayPrice.setText(host.formatCoin(needPay));
                needPayTip.setText("(" + StringUtil.formatAmount(needPay, "") + "元)");
                useBalanceUnit.setVisibility(LinearLayout.VISIBLE);

            } else {
                needPayLayout.setVisibility(LinearLayout.VISIBLE);
                useBalanceText.setText("");
                useBalanceUnit.setVisibility(LinearLayout.GONE);
                needPayPrice.setText(host.formatCoin(price));
                needPayTip.setText("(" + StringUtil.formatAmount(price, "") + "元)");
            }
            needPayLayout.setVisibility(LinearLayout.VISIBLE);

        }
    }
}
