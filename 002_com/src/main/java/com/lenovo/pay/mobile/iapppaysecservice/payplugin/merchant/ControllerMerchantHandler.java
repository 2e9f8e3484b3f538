/*
 * Drives one bank card payment through the payment plugin. The constructor registers a receiver
 * for the plugin's end broadcast and sends a pay request of type 22 through PayDispatcher. When
 * the reply's result code is 0, it turns the reply's payInfo into an UpPay, serialises it to XML
 * and opens the plugin activity with it. The plugin's answer reaches PayecoBroadcastReceiver,
 * which reads respCode and takes a success, cancel or failure path. The static directPay, set from
 * whether a user token was given, picks between two variants of each path, and payOrderId, stored
 * from the reply, is what the receiver polls or saves.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;

import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.ChargeResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object.UpPay;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.PaymentStats;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

public final class ControllerMerchantHandler {
    /**
     * Static, so all instances share it. The receiver reads whatever the latest constructor call
     * set: true when that call had no user token.
     */
    public static boolean directPay = false;
    private PayController payController;
    private String userToken, payDesc, payExtra;
    private int payMode;
    private ChargeResultCallback resultCallback;
    private String merchantName;
    private String merchantId;
    private String merchantOrderTime;
    private String merchantOrderId;
    private String merchantOrderAmt;
    private String merchantOrderDesc;
    private String transTimeout;
    private String sign;
    private String publicKey;
    private UpPay upPay;

    public ControllerMerchantHandler(PayController payController, String userToken,
                           String payDesc, int payMode, String payExtra, ChargeResultCallback callback) {

        // The receiver is registered before the request is sent, so it is already listening when
        // the plugin finishes. It is kept on payController so that the cancel and failure paths
        // can unregister it and clear the reference.
        payController.payecoReceiver = new PayecoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.payeco.plugin.payend.broadcast");
        // From API 33 Android requires an exported or not-exported flag for receivers registered
        // at runtime. Not-exported limits this one to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= 33) {
            payController.activity.registerReceiver(payController.payecoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            payController.activity.registerReceiver(payController.payecoReceiver, filter);
        }
        
        this.payController = payController;
        this.userToken = userToken;
        this.payDesc = payDesc;
        this.payMode = payMode;
        this.payExtra = payExtra;
        resultCallback = callback;

        final PayRequest request = new PayRequest();
        // An empty or null token marks a direct pay, and only payDesc and payMode are sent. With a
        // token, the request also carries the last saved request id, which the receiver's cancel
        // and failure paths set to the previous order id.
        if (TextUtils.isEmpty(userToken)) {
            directPay = true;
            request.payDesc = payDesc;
            request.payMode = payMode;
        } else {
            request.payDesc = payDesc;
            request.userToken = userToken;
            request.payRequestId = PayResultQuery.lastRequestId;
            directPay = false;
        }
        // Both paths also send the pay mode as bankId, plus payExtra and the fixed pay type 22.
        // The same 22 is passed to ChargePoller on direct success.
        request.bankId = payMode;
        request.payExtra = payExtra;
        request.payType = 22;

        final PayDispatcher dispatcher = new PayDispatcher();
        dispatcher.startHandling(payController, payController.activity, request,
            new ResultCallback() { public final void onResult(final Object result) {
            final PayResponse response = (PayResponse) result;
            
            // The stats call is chosen by the token on the request, the same test that set
            // directPay.
            if (!TextUtils.isEmpty(request.userToken)) {
                PaymentStats.reportCardPayInfo(response.orderId, 12);
            } else {
                PaymentStats.reportVirtualPayChannel(payController.activity, 12);
            }
            
            // A non-zero result code ends the flow here, without opening the plugin or calling
            // resultCallback.
            if (response.getResultCode() == 0) {
                // Kept on the instance because the receiver needs it later. The direct success
                // path polls with it, and the cancel and failure paths of a tokened pay store it
                // as PayResultQuery.lastRequestId.
                payOrderId = response.orderId;
                String payInfo = response.payInfo;

                // parsePayInfo rebuilds upPay on each call. The plugin therefore gets this reply's
                // values, except for entries this payInfo leaves empty, which keep earlier values.
                parsePayInfo(payInfo);
                Intent intent = new Intent(payController.activity,
                    PayecoPluginLoadingActivity.class);
                
                if (upPay != null) {
                    Logger.debug("upPay.getMerchantName():" + upPay.getMerchantName());
                    Logger.debug("upPay.getSign():" + upPay.getSign());
                    String xml = XmlTool.toXml(upPay);
                    Logger.debug("调用插件报文：" + xml);
                    // The plugin reads its order as XML from the "upPay.Req" extra. Its answer
                    // arrives as the broadcast handled by PayecoBroadcastReceiver.
                    intent.putExtra("upPay.Req", xml);
                    payController.activity.startActivity(intent);
                } else {
                    Toast.makeText(payController.activity,
                        "请重新获取订单", Toast.LENGTH_LONG).show();
                }
            }
        } });

    }

    // payInfo holds "key:value" entries separated by '&' in a fixed order
    public final void parsePayInfo(String payInfo) {
        // Entries are read by position, not by key: 0 name, 1 merchant id, 2 order id, 3 order
        // time, 4 amount, 5 description, 6 timeout, 7 sign, 8 public key. For example,
        // "merchantName:Shop&merchantId:123" fills only the first two. copyOf pads the array to
        // nine with nulls, which isEmpty treats as empty, so missing entries are skipped instead
        // of going out of range.
        Logger.debug("payInfo:" + payInfo);
        if (!TextUtils.isEmpty(payInfo)) {
            String[] payInfos = payInfo.split("&");
            if (payInfos.length < 9) {
                payInfos = Arrays.copyOf(payInfos, 9);
            }
            if (payInfos != null && payInfos.length > 0) {
                if (!TextUtils.isEmpty(payInfos[0])) {
                    // With limit -1 a trailing empty value is kept, so "sign:" yields "". A value
                    // containing its own colon is cut there: "a:b:c" gives "b".
                    merchantName = payInfos[0].split(":", -1)[1];
                    Logger.debug("merchantName:" + merchantName);
                }

                if (!TextUtils.isEmpty(payInfos[1])) {
                    merchantId = payInfos[1].split(":", -1)[1];
                    Logger.debug("merchantId:" + merchantId);
                }

                if (!TextUtils.isEmpty(payInfos[2])) {
                    merchantOrderId = payInfos[2].split(":", -1)[1];
                    Logger.debug("merchantOrderId:" + merchantOrderId);
                }

                if (!TextUtils.isEmpty(payInfos[3])) {
                    merchantOrderTime = payInfos[3].split(":", -1)[1];
                    Logger.debug("merchantOrderTime:" + merchantOrderTime);
                }

                if (!TextUtils.isEmpty(payInfos[4])) {
                    merchantOrderAmt = payInfos[4].split(":", -1)[1];
                    Logger.debug("merchantOrderAmt:" + merchantOrderAmt);
                }

                if (!TextUtils.isEmpty(payInfos[5])) {
                    merchantOrderDesc = payInfos[5].split(":", -1)[1];
                    Logger.debug("merchantOrderDesc:" + merchantOrderDesc);
                }

                if (!TextUtils.isEmpty(payInfos[6])) {
                    // The timeout uses the default split, which drops a trailing empty string.
                    // "transTimeout:" therefore splits to one element, and the length check stores
                    // "" instead.
                    String[] timeTemp = payInfos[6].split(":");
                    if (timeTemp != null && timeTemp.length > 1) {
                        transTimeout = timeTemp[1];
                    } else {
                        transTimeout = "";
                    }
                    Logger.debug("transTimeout:" + transTimeout);
                }

                if (!TextUtils.isEmpty(payInfos[7])) {
                    sign = payInfos[7].split(":", -1)[1];
                    Logger.debug("sign:" + sign);
                }

                if (!TextUtils.isEmpty(payInfos[8])) {
                    publicKey = payInfos[8].split(":", -1)[1];
                    Logger.debug("publicKey:" + publicKey);
                }
            }
        }

        // The UpPay is built even when payInfo is empty, from whatever the fields hold, which may
        // be values left by an earlier call on this instance.
        upPay = new UpPay();
        upPay.setApplication("UpPay.Req");
        upPay.setMerchantName(merchantName);
        upPay.setMerchantId(merchantId);
        upPay.setMerchantOrderTime(merchantOrderTime);
        upPay.setMerchantOrderId(merchantOrderId);
        upPay.setMerchantOrderAmt(merchantOrderAmt);
        upPay.setMerchantOrderDesc(merchantOrderDesc);
        upPay.setTransTimeout(transTimeout);
        // The back action is the same action the constructor's filter listens for, which is how
        // the plugin's answer reaches PayecoBroadcastReceiver.
        upPay.setBackAction("com.payeco.plugin.payend.broadcast");
        upPay.setConnectType("01");
        upPay.setSign(sign);
        upPay.setMerchantPublicCert(publicKey);
    }

    String payOrderId;
    /**
     * Created and registered by the constructor, and referenced through
     * payController.payecoReceiver so the cancel and failure paths can unregister it.
     */
    public class PayecoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.payeco.plugin.payend.broadcast".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                String payInfo = bundle.getString("upPay.Rsp");

                // The reply is XML in the "upPay.Rsp" extra. It is decoded into a fresh UpPay that
                // shadows the handler's field, and only its respCode steers what follows.
                UpPay upPay = (UpPay) XmlTool.fromXml(payInfo, UpPay.class);

                final String respCode = upPay.getRespCode();
                upPay.getMerchantOrderAmt();

                // On "0000" a tokened pay goes back to payController. It calls checkLeadRegister
                // when the user is not active and has a positive balance, and notifyPayResult
                // otherwise. This branch leaves the receiver registered.
                if (respCode.equals("0000")) {// 支付成功
                    if (!directPay) {
                    	if (!UserInfoManager.getInstance().ifActive
                             && UserInfoManager.getInstance().balance > 0)
                             payController.checkLeadRegister();
                         else
                         payController.notifyPayResult();
                    } else {// 直接充值成功
                        // A direct pay unregisters first, then polls the order with type 22 and
                        // payOrderId. It hands respCode to resultCallback only when the poll
                        // completes.
                        payController.activity.unregisterReceiver(payController.payecoReceiver);
                        new ChargePoller(payController).startQuery(
                            22, payOrderId, null, new ChargeCallback() {
                            public final void onComplete() {
                            	resultCallback.onResult(respCode);
                        } });
                    }
                } else if (respCode.equals("0002")) { // 用户取消
                    // Cancel and failure both unregister and then clear the shared reference, so
                    // the null check skips unregistering when the receiver is already gone.
                    if (payController.payecoReceiver != null) {
                    	payController.activity.unregisterReceiver(payController.payecoReceiver);
                    	payController.payecoReceiver = null;
                    }
                    
                    Toast.makeText(context, "取消支付", Toast.LENGTH_LONG).show();
                    if (directPay) {
                        // The rate preference is a decimal string truncated to an int: "10.5"
                        // gives 10, and it is "10" when unset. The rate is reported with the
                        // charge fee and the dispatcher's balance under code 1003 for a cancel.
                        final int rate = (int) Double.parseDouble(payController.prefs.getString(
                                    "yingyongdou_rate", "10"));
                        PaymentStats.reportVirtualPayResult("1003",
                            String.valueOf(ChargeView.chargeFee), String.valueOf(rate),
                            String.valueOf(PayDispatcher.balance));
                    } else {
                        // Saving the order id makes the next tokened request send it as
                        // payRequestId.
                        PayResultQuery.lastRequestId = payOrderId;
                    }
                } else {// 其他返回码，充值失败(Other return code ,charge failed)
                    if (payController.payecoReceiver != null) {
                    	payController.activity.unregisterReceiver(payController.payecoReceiver);
                    	payController.payecoReceiver = null;
                    }
                    
                    // A tokened failure goes to onPayFailed and keeps the order id for the next
                    // request. A direct failure is reported under code 1002 and passed to
                    // resultCallback with the raw respCode.
                    if (!directPay) {
                    	payController.onPayFailed();
                        PayResultQuery.lastRequestId = payOrderId;
                    } else {
                        final int rate = (int) Double.parseDouble(payController.prefs.getString(
                                    "yingyongdou_rate", "10"));
                        PaymentStats.reportVirtualPayResult("1002",
                            String.valueOf(ChargeView.chargeFee), String.valueOf(rate),
                            String.valueOf(PayDispatcher.balance));
                        resultCallback.onResult(respCode);
                    }
                }
            } else {
            	// A broadcast with any other action ends the payment as failed.
            	payController.onPayFailed();
                Toast.makeText(context, "返回结果出错", Toast.LENGTH_LONG).show();
            }
        }
    }
}
