/*
 * Runs one payment session inside a host activity. start reads the order parameters from a map,
 * checks network and login, and shows the cashier view either at once or after the config loads.
 * pay prices the current fee rule against the balance, then either submits a PayRequest or offers
 * a dialog; startCharge and handleActivityResult drive the charge flow. Every exit goes through
 * finishWithResult, which finishes the activity and reports a code and the order details to the
 * payer's callback.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.cashier.CashierCallback;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.core.dialog.ConfirmDialog;
import com.lenovo.pay.core.dialog.ProgressDialogs;
import com.lenovo.pay.core.ConfigLoader;
import com.lenovo.pay.core.RequestManager;
import com.lenovo.pay.charge.ChargeController;
import com.lenovo.pay.charge.PayLauncher;
import com.lenovo.pay.device.AmountFormatter;
import com.lenovo.pay.device.LenovoPayUtils;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.device.ResourceHelper;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.fee.FeeItem;
import com.lenovo.pay.fee.FeeRule;
import com.lenovo.pay.service.request.PayRequest;
import com.lenovo.pay.fee.ConfigResponse;

import java.util.ArrayList;
import java.util.Map;

public final  class PayCashier
{
    private String appId;

    private int waresId;

    private String wareName;

    private int quantity;

    private String exOrderNo;

    private int price;

    private String signValue;

    private String cpPrivateInfo;

    private String notifyUrl;

    private ConfigLoader loader;

    public ResourceHelper resourceHelper;

    public Activity activity;

    private IPayResultCallback payCallback;

    private CashierView cashierView;

    private RelativeLayout rootLayout;

    /**
     * Set to price × quantity by CashierView.updatePrice when feeTip is 1, and recomputed by pay
     * before each order.
     */
    public int finalPrice;

    /**
     * On by default; it mirrors the balance check box and decides whether the cash balance counts
     * toward payment.
     */
    private boolean useBalance = true;

    /**
     * CashierView.updatePrice leaves this non-null, which calcAmountForPercent needs.
     */
    public FeeItem balanceInfo;

    /**
     * The type-0 fee rule picked by CashierView's update loops; pay prices this one.
     */
    public FeeRule currentOrder;
    
    /**
     * Package-private so that LoaderCallback can set it; getGoods needs it to be set.
     */
    ConfigResponse cashierInfo;
    
    private String cpPrivateKey = "";
    
    private String channel;
    
    ChargeController chargeHandler = new ChargeController(this);
    
    public boolean isUseBalance()
    {
        return useBalance;
    }

    public void setUseBalance(boolean useBalance)
    {
        this.useBalance = useBalance;
    }
    
    public String getCpPrivateKey()
    {
        return cpPrivateKey;
    }
    
    public String getExOrderNo()
    {
        return exOrderNo;
    }
    
    public String getAppId()
    {
        return appId;
    }
    
    public String getChannel()
    {
        return channel;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public int getWaresId()
    {
        return waresId;
    }

    public int getPrice()
    {
        return price;
    }
    
    public ConfigResponse getCashierInfo()
    {
        return cashierInfo;
    }

    /**
     * The goods list is the config's getFirstFlagChannels, returned as a raw ArrayList.
     */
    public ArrayList getGoods()
    {
        return cashierInfo.getFirstFlagChannels();
    }
    
    /** 启动收银台入口函数 **/
    public void start(final Activity activity, final ConfigResponse cashierInfo, Map data, final IPayResultCallback payCallback)
    {
        // A null cashierInfo keeps whatever was set before.
        if(cashierInfo != null)
        {
            this.cashierInfo = cashierInfo;
        }
        this.activity = activity;
        this.payCallback = payCallback;
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        resourceHelper = new ResourceHelper(this.activity);
        Logger.log("");
        // With no parameters the session ends with 1002 while appId, waresId and exOrderNo are
        // unset, so callbackInfo reads "null&0&null".
        if (data == null)
        {
            finishWithResult(1002);
            Logger.log("intent is null");
            return;
        }
        this.cpPrivateKey = (String) data.get("cpprivatekey");
        RequestManager.getInstance().setCpPrivateKey(cpPrivateKey);
        appId = (String) data.get("appid");
        // waresid, quantity and price must be numeric strings, because Integer.parseInt throws
        // NumberFormatException otherwise.
        waresId = Integer.parseInt((String) data.get("waresid"));
        wareName = (String) data.get("wasename");
        quantity = Integer.parseInt((String) data.get("quantity"));
        exOrderNo = (String) data.get("exorderno");
        channel = LenovoPayUtils.readChannelMarker(this.activity);
        Logger.log("channel", channel);
        price = Integer.parseInt((String) data.get("price"));
        signValue = (String) data.get("signvalue");
        cpPrivateInfo = (String) data.get("cpprivateinfo");
        notifyUrl = (String) data.get("notifyurl");
        
        // An empty value or the text "null" in any case is stored as an empty string.
        if(TextUtils.isEmpty(notifyUrl) || notifyUrl.equalsIgnoreCase("null"))
        {
            notifyUrl = "";
        }
        if(TextUtils.isEmpty(cpPrivateInfo) || cpPrivateInfo.equalsIgnoreCase("null"))
        {
            cpPrivateInfo = "";
        }
        Logger.debug("waresId:"+appId);
        Logger.debug("chargepoint:"+waresId);
        Logger.debug("quantity:"+quantity);
        Logger.debug("exorderno:"+exOrderNo);
        Logger.debug("price:"+price);
        Logger.debug("cpPrivateInfo:"+cpPrivateInfo);
        Logger.debug("notifyUrl:"+notifyUrl);
        AnalyticsReporter.setPayInfo(LenovoIDApi.getUserName(this.activity), appId, waresId, price);
        
        // With no network a toast is shown and the session ends with 1002; if the user is not
        // logged in it ends with 1002 without a message.
        if (!LenovoPayUtils.isNetworkConnected(this.activity))
        {
            Toast.makeText(this.activity, ResourceLookup.getString(this.activity, "com_lenovo_pay_error_network_failed_text"), Toast.LENGTH_SHORT).show();
            finishWithResult(1002);
            return;
        }
        if (LenovoIDApi.getStatus(this.activity) != LOGIN_STATUS.ONLINE)
        {
            finishWithResult(1002);
            return;
        }
        
        this.activity.getWindow().setBackgroundDrawableResource(17170445);
        this.rootLayout = new RelativeLayout(this.activity);
        // -1 is MATCH_PARENT for both sides, so the root layout fills the window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        this.rootLayout.setLayoutParams(params);
        this.activity.setContentView(this.rootLayout);
        // The config is fetched only when none is cached; in that case LoaderCallback calls
        // showCashier after a successful load.
        if(ConfigLoader.getCachedConfig() == null)
        {
            ProgressDialogs.show(this.activity, ResourceLookup.getString(this.activity, "com_lenovo_pay_loading_cashier_text"));
            loader = new ConfigLoader(this.activity);
            loader.load(this.activity, appId, new LoaderCallback(this));
        }
        else
        {
            showCashier();
        }
    }
    
    /** 计费点刷新接口 **/
    public void refresh(ConfigResponse cashierInfo)
    {
        if(cashierInfo != null)
        {
            this.cashierInfo = cashierInfo;
        }
        // cashierView is only created in showCashier, so this must run after the cashier has been
        // shown.
        cashierView.refreshAll();
    }

    /**
     * Shows the cached config again (after it was fetched anew) and reloads the balance; the
     * callback gets the balance result.
     */
    public void refresh(CashierCallback callback)
    {
        refresh(ConfigLoader.getCachedConfig());
        loadBalance(callback);
    }

    /** 计费点刷新接口 **/
    public void refreshIfNeeded()
    {
        if(cashierInfo != null)
        {
            cashierView.refreshAll();
        }
    }

    public void loadBalance(CashierCallback callback)
    {
        cashierView.loadBalance(callback);
    }
    
    /**
     * Shows the paid amount in cashier format and closes with 1001.
     */
    public void showPaySuccess()
    {
        String strPrompt = String.format(
                activity.getResources().getString(
                        ResourceLookup.getString(
                                activity, "com_lenovo_pay_vcoin_pay_finish_tip")), formatAmount(finalPrice));
        Toast.makeText(activity, strPrompt, Toast.LENGTH_SHORT).show();
        finishWithResult(1001);
    }
    
    public void showPayFailure()
    {
        finishWithResult(1002);
    }

    /**
     * Divides by the yingyongdou_rate value and prints the result with yingyongdou_decimal
     * decimals, passing "10" and "1" as defaults; with those, 125 becomes "12.5" before
     * AmountFormatter.
     */
    public String formatAmount(int amount)
    {
        double rate = Double.parseDouble(resourceHelper.getValue("yingyongdou_rate", "10"));
        String decimal = resourceHelper.getValue("yingyongdou_decimal", "1");
        double amt = amount / rate;
        return AmountFormatter.format(String.format("%1." + decimal + "f", new Object[] { Double.valueOf(amt) }));
    }

    /**
     * Each call builds a new CashierView on rootLayout and then sends the CP order for exOrderNo
     * and appId.
     */
    final void showCashier()
    {
        AnalyticsReporter.trackAction("show_cashier_view");
        cashierView = new CashierView(this, rootLayout);
        cashierView.buildView();
        // Any exception from sending the CP order is dropped, so the already built screen
        // stays up.
        try
        {
            CpOrderSender orderSender = new CpOrderSender(this);
            orderSender.submitOrder(this.exOrderNo, this.appId);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Fills a PayRequest from the session fields and device identifiers and hands it to
     * PayLauncher, with PayResultHandler receiving the reply.
     */
    private void submitOrder(boolean openFlag)
    {
        PayRequest request = new PayRequest();
        request.setAppId(appId);
        request.setAuthName(AccountState.getInstance().userId);
        request.setTerminalId(LenovoPayUtils.getDeviceFingerprint(activity));
        request.setOsType("2");
        // useCash is set only while balance use is on.
        if (useBalance)
        {
            request.setUseCash("true");
        }
        if (!TextUtils.isEmpty(LenovoPayUtils.readSubscriberId(activity)))
        {
            request.setImsi(LenovoPayUtils.readSubscriberId(activity));
        }
        if (!TextUtils.isEmpty(LenovoPayUtils.getImei(activity)))
        {
            request.setImei(LenovoPayUtils.getImei(activity));
        }
        request.setMacId(LenovoPayUtils.getMacAddress(activity));
        request.setFee(finalPrice);
        request.setFeeId(waresId);
        request.setQuantity(quantity);
        request.setProName(getRemark());
        // When there is a channel it is appended to the CP order id after "@@", so order A1 with
        // channel c9 gives A1@@c9.
        if (!TextUtils.isEmpty(channel))
        {
            request.setCpOrderId(this.exOrderNo+"@@"+channel);
        } else
        {
            request.setCpOrderId(this.exOrderNo);
        }
        request.setCpPrivate(cpPrivateInfo);
        request.setNotifyUrl(notifyUrl);
        AnalyticsReporter.trackPayResult("cashier_vpay", null, finalPrice, null, null);
        PayLauncher launcher = new PayLauncher();
        launcher.startPayment(this, activity, request, openFlag, new PayResultHandler(this));
    }

    /**
     * Builds callbackInfo as appId&waresId&exOrderNo and orderId as exOrderNo&result (for example
     * A1&1002), finishes the activity, then reports to payCallback if one is set.
     */
    final void finishWithResult(int result)
    {
        String callbackInfo = appId + "&" + waresId + "&" + exOrderNo;
        String orderId = exOrderNo + "&" +  result;
        activity.finish();
        activity.overridePendingTransition(ResourceLookup.getAnim(activity, "com_lenovo_pay_anim_enter"), ResourceLookup.getAnim(activity, "com_lenovo_pay_anim_exit"));
        if(payCallback!=null)
        {
            payCallback.onPayResult(result,orderId,callbackInfo);
        }
    }
    
    /**
     * Only the first back-press event, with repeat count 0, opens the non-cancelable exit dialog
     * and returns true to consume it; other events return false.
     */
    public final boolean handleBackKey(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
        {
            AnalyticsReporter.trackAction("cashier_click_back");
            new ConfirmDialog(activity).setMessage(
                    activity.getResources().getString(
                            ResourceLookup.getString(
                                    activity, "com_lenovo_pay_exit_pay_tip_text"))).setNotCancelable().
                    setNotCanceledOnOutsideTouch().setConfirmListener(new ExitConfirmAction(this)).setCancelListener(new ExitCancelAction(this)).show();
            return true;
        }else{
            return false;
        }
    }

    /**
     * A null rule costs 0. A discount above 100 is split into discount − 100 percent plus 100
     * percent: price 7, quantity 3, discount 150 gives 21×50/100 = 10, plus 21, for 31.
     */
    public int calculateAmount(FeeRule goodsConfig)
    {
        int amount = 0;
        if (goodsConfig != null)
        {
            if (goodsConfig.getDiscount() > 100)
            {
                amount = calcAmountForPercent(goodsConfig.getDiscount() - 100)
                        + calcAmountForPercent(100);
            }
            else
            {
                amount = calcAmountForPercent(goodsConfig.getDiscount());
            }
        }
        return amount;
    }
    
    /**
     * The unit price is price when feeTip is 1, otherwise the fee item's feeType; integer division
     * truncates, so 3 at 50 percent gives 1.
     */
    private int calcAmountForPercent(int percent)
    {
        int amount = 0;
        if (1 == balanceInfo.getFeeTip())
        {
            amount = price * quantity * percent / 100;
        }
        else
        {
            amount = balanceInfo.getFeeType() * quantity * percent / 100;
        }
        return amount;
    }
    
    /**
     * The fee item's name replaces the ware name only when the ware name is empty and a fee item
     * exists.
     */
    public String getRemark()
    {
        String remark = wareName;
        if((TextUtils.isEmpty(wareName)) && balanceInfo != null)
        {
            remark = balanceInfo.getFeeName();
        }
        return remark;
    }
    
    /**
     * Recomputes finalPrice from currentOrder; the order is submitted only if funds cover it.
     * paramBoolean is inverted, so true submits with openFlag false.
     */
    public final void pay(boolean paramBoolean)
    {
        this.finalPrice = calculateAmount(currentOrder);
        // With balance use on, balance plus cash balance must cover the price, so 50 + 30 covers
        // 70; otherwise the dialog leads to VirtualCoinConfirmAction.
        if (useBalance)
        {
            if (finalPrice > AccountState.getInstance().balance + AccountState.getInstance().cashBalance)
            {
                String message = activity.getResources().getString(
                        ResourceLookup.getString(
                                activity, "com_lenovo_pay_no_sufficient_funds"));
                new ConfirmDialog(activity).setNotCanceledOnOutsideTouch().
                setNotCancelable().setMessage(message).
                setConfirmButton(
                        activity.getResources().getString(
                                ResourceLookup.getString(
                                        activity, "com_lenovo_pay_gp_text")), new VirtualCoinConfirmAction(this)).show();
                return;
            }
            if (paramBoolean)
            {
                submitOrder(false);
                return;
            }
            submitOrder(true);
            return;
        }
        // Without balance use, the balance alone must be positive and cover the price, so 50
        // against 70 ends in the dialog leading to ChargeConfirmAction.
        if ((AccountState.getInstance().balance > 0) 
                && (finalPrice <= AccountState.getInstance().balance))
        {
            if (paramBoolean)
            {
                submitOrder(false);
                return;
            }
            submitOrder(true);
            return;
        }
        String message = activity.getResources().getString(
                ResourceLookup.getString(
                        activity, "com_lenovo_pay_no_sufficient_funds"));
        new ConfirmDialog(activity).setNotCanceledOnOutsideTouch().
        setNotCancelable().setMessage(message).
        setConfirmButton(
                activity.getResources().getString(
                        ResourceLookup.getString(
                                activity, "com_lenovo_pay_gp_text")), new ChargeConfirmAction(this)).show();
    }

    public final void startCharge()
    {
        chargeHandler.checkAccountAndPay();
    }
    
    /**
     * Only a RESULT_OK (-1) reply to request code 3 that carries data is parsed, via its
     * charge_result extra.
     */
    public final void handleActivityResult(int requestCode,int resultCode,Intent data)
    {
        if (resultCode == -1 && 3 == requestCode && data != null)
        {
            String response = data.getStringExtra("charge_result");
            chargeHandler.parseBalance(response);
         }
    }
    
}
