/*
 * Builds and updates the main cashier screen inside the root view supplied by a PayActivity. It
 * shows the goods name, the price in virtual currency and in yuan, the account name, the balance
 * and an optional cash-balance checkbox. It then shows either the pay button or the charge button,
 * depending on whether the funds cover the price. show must run first, because it inflates the
 * layout and fills the view fields that every handle method writes to. Balance data is shared
 * through the UserInfo singleton. Price and channel state is shared through fields of the
 * activity: mFeeinfoSchema, mFinalPrice and mCurPaytypeSchema. refreshBalance fetches a token off
 * the main thread, asks the service for user info on the main thread, and redraws the account,
 * price, checkbox and buttons with the result.
 */
package com.lenovo.pay.mobile.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.StringUtil;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.parameter.Channel;
import com.lenovo.pay.service.message.parameter.FeeItem;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.AuthAppRequest;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UserInfoResponse;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

import java.util.ArrayList;

public class MainTab {
    public PayActivity mAct;
    public ViewGroup mRootView; // 根布局框架
    private TextView mChargepointTV; // 计费点名称
    private TextView miappayPriceTV; // 价格（只显示在乐元，如1乐元）
    private Button mvPayBtn; // 乐元支付按钮
    private Button mvChargeBtn; // 充值按钮
    private TextView mAccountTv; // 账号
    private TextView mBalanceExTV; // 余额
    private TextView mRmbTv; // 人民币显示价格
    private TextView cashTv;
    private CheckBox cashCheck;
    private LinearLayout layout_cashbalance = null;
    /**
     * Static, so a single time window is shared by both buttons and by every MainTab instance.
     */
    private static long lastClickTime;

    public PayActivity getActivity() {
        return mAct;
    }

    /**
     * 
     * 功能：初始化
     * @param act
     * @param rootView
     */
    public MainTab(PayActivity act, ViewGroup rootView) {
        this.mAct = act;
        this.mRootView = rootView;
    }

    /**
     * This works only after show has set the view fields; before that, handleAccount fails on null
     * views.
     */
    public void refresh() {
        handleAccount();
        handleGoods();
        handlePayButton();
    }

    /**
     * 
     * 功能：生成主视图布局
     */
    public void show() {
        // The layout is inflated with no parent and then swapped in, replacing whatever the root
        // view showed before.
        LayoutInflater inflater = LayoutInflater.from(mAct.mActivity);
        View payHubView = inflater.inflate(ResourceProxy.getLayout(mAct.mActivity, "com_lenovo_pay_cashier_main"), null);
        showPayHub(payHubView);
        
        // The logged price falls back to the fee schema's price when mFinalPrice is 0. This relies
        // on mFeeinfoSchema being non-null, which handleGoods guarantees within showPayHub.
        LogUtil.e("++++++++ mAct.mFinalPrice: "+((mAct.mFinalPrice==0)?mAct.mFeeinfoSchema.getPrice():mAct.mFinalPrice));
        mRootView.removeAllViews();
        mRootView.addView(payHubView);
        // The first balance fetch starts right after the view appears, and no callback waits for
        // it.
        refreshBalance(null);
    }

    public void refreshBalance(final ICallBack<Integer> callback) {
        // When the user is not online, no request is sent and the callback gets -1 at once.
        if (LenovoIDApi.getStatus(mAct.mActivity) == LOGIN_STATUS.ONLINE) {
            // ///////////查询余额///////////////////
           
            Thread stThread = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // The token fetch runs on a worker thread. The request below is built on the
                    // UI thread, after the token has been stored in UserInfo.
                    String result = LenovoIDApi.getStData(mAct.mActivity, "cashier.lenovomm.com", false);
                    UserInfo.getInstance().setSt(result);
                    mAct.mActivity.runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            AnalyticsTrackerEx.dataStatistics_InterfaceApi("mobile_check_balance", "req", null);

                            AuthAppRequest request = new AuthAppRequest();
                            request.setAuthName(UserInfo.getInstance().mSt);
                            request.setAppId(mAct.getAppId());

                            ServiceManager.getInstance().userInfo(mAct.mActivity, request, new IServiceListener() {

                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onPostExeute(BaseResponse response) {
                                    // Error codes 0 and 106 both count as success, and the
                                    // response is then cast to UserInfoResponse.
                                    if (response.getErrorCode() != 0 && response.getErrorCode() != 106) {
                                        AnalyticsTrackerEx.dataStatistics_InterfaceApi("mobile_check_balance", "fail", null);
                                    } else {
                                        AnalyticsTrackerEx.dataStatistics_InterfaceApi("mobile_check_balance", "ok", null);

                                        UserInfoResponse resp = (UserInfoResponse) response;
                                        // A negative balance leaves UserInfo unchanged, so the
                                        // screen keeps its previous values.
                                        if (resp.getBalance() >= 0) {
                                            UserInfo.getInstance().setUserName(resp.getUserID());
                                            UserInfo.getInstance().setBalance(resp.getBalance());
                                            UserInfo.getInstance().setCashBalance((int) resp.getCashBalance());
                                            // 刷新界面余额显示
                                            if (!mAct.mActivity.isFinishing()) {
                                                handleAccount();
                                                handlePrice();
                                                handleCashBalanceCheckBox();
                                                handlePayButton();
                                            }
                                        }
                                    }
                                    
                                    // The callback gets 0 once the response arrives, whether the
                                    // query succeeded or failed.
                                    if (callback != null) {
                                        callback.onCallBack(0);
                                    }

                                }

                                @Override
                                public void finishProgressDialog() {
                                }
                            });
                        }
                    });
                }
            });
            stThread.start();
        } else {
            if (callback != null) {
                callback.onCallBack(-1);// 刷新余额没弹出登录的都重置为-1
            }
        }
    }

    /**
     * Rejects a click that comes less than 1000 ms after the last accepted one; rejected clicks do
     * not move the window. For example, clicks at t=5000, 5600 and 6100 are accepted, rejected and
     * accepted, since 6100 - 5000 ≥ 1000. Math.abs also rejects clicks when the clock has moved
     * back by less than a second.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 
     * 功能：显示主界面 layoutView
     * Detailed description：
     * @param layoutView
     */
    private void showPayHub(View layoutView) {
        mChargepointTV = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "goods_item_name"));
        miappayPriceTV = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "goods_order_price"));
        mvPayBtn = (Button) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity, "btn_pay"));
        mAccountTv = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "account_text"));
        mBalanceExTV = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "balance_text"));
        mRmbTv = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "goods_order_rmb"));
        cashCheck = (CheckBox) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "checkBalance"));
        cashTv = (TextView) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity, "cashbalance_tv"));
        layout_cashbalance = (LinearLayout) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "layout_cashbalance"));
        // Listener changes reach the activity's cash flag and then redraw the buttons. The
        // listener is set before handleCashBalanceCheckBox runs, so the automatic check below also
        // triggers it.
        cashCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mAct.setUseCashBalance(true);
                else
                    mAct.setUseCashBalance(false);
                handlePayButton();
            }
        });

        mvChargeBtn = (Button) layoutView.findViewById(ResourceProxy.getId(mAct.mActivity,
                "btn_charge"));

        mvPayBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                AnalyticsTrackerEx.dataStatistics("cashier_click_vpay", null);
                // Passes true to the activity's pay method; the click has already been logged.
                mAct.pay(true);
            }

        });

        mvChargeBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                AnalyticsTrackerEx.dataStatistics("cashier_click_charge_vpay", null);
                mAct.charge();
            }

        });

        // Order matters: handleGoods sets mFeeinfoSchema and the price, and the checkbox state
        // must be known before handlePayButton decides which button to show.
        handleAccount();
        handleGoods();
        handleCashBalanceCheckBox();
        handlePayButton();

    }

    /**
     * 
     * 功能：处理并设置账户数据
     */
    private void handleAccount() {
        // Both balances are converted to virtual currency for display, and the cash-balance line
        // is rendered as HTML from a formatted string resource.
        String balanceStr = mAct.convertToVCoin(UserInfo.getInstance().balance);

        mAccountTv.setText(UserInfo.getInstance().userName);
        mBalanceExTV.setText("(余额" + balanceStr + mAct.getMoneyUnit() + ")");

        String cashString = mAct.mActivity.getResources().getString(
                ResourceProxy.getString(mAct.mActivity, "com_lenovo_pay_cashbalance_tip"));
        String showcash = String.format(cashString, mAct.convertToVCoin(UserInfo.getInstance().cashBalance));
        cashTv.setText(Html.fromHtml(showcash));
    }

    /**
     * 
     * 功能：处理并设置商品数据
     */
    private void handleGoods() {
        if (null != mAct.getInitResponse()) {
            // Any schema from a previous call is replaced by the fee for the current charge point.
            // It may be null when the charge point is not found.
            mAct.mFeeinfoSchema = mAct.getInitResponse().getFee(mAct.getChargePoint());
            if (null != mAct.mFeeinfoSchema) {
                mChargepointTV.setText(mAct.getGoodsName());
                if (mAct.mFeeinfoSchema.getFeeType() == 1) { //设置最终支付的价格
                    // For fee type 1, the final price is unit price times quantity; for example, 5
                    // × 3 = 15. Other fee types leave mFinalPrice unchanged.
                    mAct.mFinalPrice = mAct.getPrice() * mAct.getQuantity();
                }
                handlePrice();
            }
        }
        // A blank FeeItem stands in when no schema was found, so later getPrice and getFeeType
        // calls do not hit null.
        if (mAct.mFeeinfoSchema == null) {
            // 提供一个默认的商品对象
            mAct.mFeeinfoSchema = new FeeItem();
        }

    }

    /**
     * 
     * 功能：按是否乐元，设置价格
     */
    private void handlePrice() {
        // Fee type 1 shows the computed mFinalPrice. Any other type shows the schema's own price,
        // in virtual currency and again in yuan.
        if (mAct.mFeeinfoSchema.getFeeType() == 1) { //按数量收费的计费点
            miappayPriceTV.setText(mAct.convertToVCoin(mAct.mFinalPrice)); // 显示价格
            mRmbTv.setText("(" + StringUtil.getPriceIgnoreZero(mAct.mFinalPrice, "") + "元)"); // 以元为单位
        } else {
            miappayPriceTV.setText(mAct.convertToVCoin(mAct.mFeeinfoSchema.getPrice())); // 显示价格
            mRmbTv.setText("(" + StringUtil.getPriceIgnoreZero(mAct.mFeeinfoSchema.getPrice(), "") + "元)");// 以元为单位
        }
    }

    /**
     * 
     * 功能：按照余额是否充足，显示按钮（要么乐元支付，要么充值）
     */
    private void handlePayButton() {
        ArrayList<Channel> plist = mAct.getPayTypeList();
        for (Channel paytypeSchema : plist) {
            // Only channels of type 0 are used. If there are several, the last one sets
            // mCurPaytypeSchema and the final button state.
            if (paytypeSchema.getType() == 0) { //获取支付方式
                mAct.mCurPaytypeSchema = paytypeSchema;
                int price = mAct.getFinalPricePay(paytypeSchema); //获取最终支付价格
                //按手动选择的结果，判断应该采用含绑定支付的总和值还是普通的余额值作为判断
                if (layout_cashbalance.getVisibility() == View.VISIBLE && mAct.isUseCashBalance()) {
                    if (UserInfo.getInstance().balance >= 0
                            && (UserInfo.getInstance().balance + UserInfo.getInstance().cashBalance) >= price) {
                        mvPayBtn.setVisibility(View.VISIBLE);
                        mvChargeBtn.setVisibility(View.GONE);
                    } else {
                        mvPayBtn.setVisibility(View.GONE);
                        mvChargeBtn.setVisibility(View.VISIBLE);// 显示充值按钮
                    }
                } else {
                    // Without cash, the balance must be strictly positive, so a zero balance
                    // always shows the charge button, even for a price of 0.
                    if (UserInfo.getInstance().balance > 0
                            && UserInfo.getInstance().balance >= price) {
                        mvPayBtn.setVisibility(View.VISIBLE);
                        mvChargeBtn.setVisibility(View.GONE);
                    } else {
                        mvPayBtn.setVisibility(View.GONE);
                        mvChargeBtn.setVisibility(View.VISIBLE);// 显示充值按钮
                    }
                }
            }
        }
    }

    /*
     * 如果绑定支付大于0，则一进入支付时，自动勾上绑定支付，否则不显示绑定支付并且不选择
     */
    private void handleCashBalanceCheckBox() {
        ArrayList<Channel> plist = mAct.getPayTypeList();
        for (Channel paytypeSchema : plist) {
            if (paytypeSchema.getType() == 0) {
                mAct.mCurPaytypeSchema = paytypeSchema;
                // A positive cash balance shows the row and ticks the box; otherwise the row is
                // hidden and unticked. A change of state fires the listener, which redraws the
                // buttons.
                if (UserInfo.getInstance().cashBalance > 0) {
                    layout_cashbalance.setVisibility(View.VISIBLE);
                    cashCheck.setChecked(true);
                } else {
                    layout_cashbalance.setVisibility(View.GONE);
                    cashCheck.setChecked(false);
                }
            }
        }
    }
}
