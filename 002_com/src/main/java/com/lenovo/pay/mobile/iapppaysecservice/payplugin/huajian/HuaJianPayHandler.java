/*
 * Runs an SMS-based payment. startPay picks a channel whose fixed amount covers the requested
 * amount and may ask the user to accept paying up to that channel amount; submitOrder then
 * registers the order with the server. When the order succeeds, firstSend asks the user to confirm
 * and sends one SMS carrying the channel name, code and transaction id. getFirstSMSSendStatus then
 * polls a stored send status every 500 ms: status 1 ends in the abstract onPayResult, while status
 * 2 or running out of retries shows a failure dialog. Every exit dismisses the progress dialog,
 * resets the stored status and unregisters the send receiver.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsUtil;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.FeeSettings;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PaySettings;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.util.List;

/**
 * Subclasses supply onPayResult; callers construct an instance and call startPay. Construction
 * must happen on a thread with a Looper, since pollHandler is a plain Handler created with the
 * instance.
 */
public abstract class HuaJianPayHandler {

    private PayController session;
    public PayConfigHelper.HuajianChannel channel;
    private ViewGroup rootView;
    private List channels;
    private int amount;
    private int payMode;
    /**
     * Whether the user may be offered a channel amount larger than the request; startPay clears it
     * when serviceFee exceeds 100.
     */
    private boolean fastPayEnabled = true;
    private String accountToken;
    private String transId;
    private String orderKey;
    private String productInfo;
    /**
     * Remaining status polls; firstSend sets it to 30, so at 500 ms apart the wait lasts about 15
     * seconds.
     */
    private int retryCount;
    private PrefsStore prefs;
    private ProgressDialog progressDialog;
    /**
     * Set from outside; while it is null, the jump to account management in startPay does nothing.
     */
    public BasePage flowController;
    HuaJianSendReceiver sendReceiver;
    IntentFilter sendFilter;
    /**
     * Channel amount minus requested amount, nonzero only on the fast-pay path; handed to
     * onPayResult as a string.
     */
    int extraFee = 0;
    /**
     * Taken from payAccountOptions.discount; above 100 it disables fast pay and adds an operator
     * fee line to the SMS tip.
     */
    private int serviceFee = 0;

    public HuaJianPayHandler(PayController controller, ViewGroup rootView, PayAccountOptions payAccountOptions,
                             int amount, int payMode, String accountToken) {
        session = controller;
        this.amount = amount;
        this.payMode = payMode;
        this.rootView = rootView;
        this.accountToken = accountToken;
        if (payAccountOptions != null) {
            // Without options, fast pay stays on by default; with options it requires ifSplit to
            // equal 1.
            fastPayEnabled = payAccountOptions.ifSplit == 1;
            serviceFee = payAccountOptions.discount;
        }

        // Made non-cancelable so the user cannot leave while the send status is polled; every exit
        // path dismisses it.
        progressDialog = new ProgressDialog(controller.activity);
        progressDialog.setMessage("正在处理中,请稍候...");
        progressDialog.setCancelable(false);

        prefs = new PrefsStore(controller.activity);
        // The receiver is only registered with this filter once firstSend runs, not here.
        sendFilter = new IntentFilter("HUAJIAN_SMS_SEND_ACTIOIN");
        sendReceiver = new HuaJianSendReceiver();

        // With an account token, card-pay info is reported; otherwise the virtual channel for
        // payMode is reported.
        if (!TextUtils.isEmpty(accountToken)) {
            PaymentStats.reportCardPayInfo(transId, payAccountOptions.payAccount);
        } else {
            PaymentStats.reportVirtualPayChannel(controller.activity, payMode);
        }
    }

    public final void startPay() {

        Logger.log("HuaJianPayHandler", "handler()", "Entry huajian pay");
        // Looks up an exact match for amount and payMode; null means no channel has exactly this
        // value.
        channel = PayConfigHelper.getInstance(session.activity).getHuajianChannel(amount, payMode);

        if (serviceFee > 100) {
            fastPayEnabled = false;
        }

        // Three cases follow: rootView present with no exact channel, rootView null, and an exact
        // channel found.
        if (rootView != null && channel == null) {
            channels = PayConfigHelper.getInstance(session.activity).getHuajianPayChannels(session.activity);
            boolean resultSuccess = false;
            int pAmount = amount;

            // Takes the first channel in list order whose amount is at least the request, so list
            // order decides which one covers. Example: channels 500, 1000, 2000 and amount 800
            // pick 1000. Integer.parseInt throws on a non-numeric amount.
            for (PayConfigHelper.HuajianChannel hc : (List<PayConfigHelper.HuajianChannel>) channels) {
                if (Integer.parseInt(hc.amount) >= pAmount) {
                    resultSuccess = true;
                    channel = hc;
                    break;
                }
            }

            if (resultSuccess) {
                // Fast pay also needs session.busy; if any condition fails, the no-charge message
                // is shown instead.
                if (channel != null && fastPayEnabled && session.busy) {

                    final int channelAmount = Integer.parseInt(channel.amount);
                    // With the example above, extraFee is 1000 - 800 = 200, the extra the user
                    // agrees to pay.
                    extraFee = channelAmount - amount;

                    String currentAmount = StringUtil.formatAmount(amount, "");
                    String payAmount = StringUtil.formatAmount(extraFee, "");
                    String balance = session.formatBalance(extraFee);
                    String unit = session.getBalanceUnit();

                    String message = ResourceHelper.getInstance(session.activity).getString("pay_deno_fast_pay",
                            StringUtil.formatAmount(channelAmount, "元"), currentAmount, payAmount, balance, unit);
                    new TwoButtonDialog(session.activity).setMessage(message)
                            .setSureListener(new DialogButtonListener() {
                                @Override
                                public void onConfirm() {
                                    // The server is asked for the original amount, while
                                    // channelAmount is recorded as the amount actually credited.
                                    submitOrder(amount, channelAmount);
                                }
                            }).setCancelListener(new DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                        }
                    }).show();
                } else {
                    String message = ResourceHelper.getInstance(session.activity).getString(
                            "pay_deno_no_charge_to_pay");
                    new OneButtonDialog(session.activity).setMessage(message).disableCancel().show();
                }
                return;
            }
            // Reached when no channel covers the amount; the message offers to jump to account
            // management.
            new TwoButtonDialog(session.activity).setMessage("不支持该支付方式，是否跳转到账户管理?")
                    .setSureListener(new DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            if (flowController != null) {
                                // After the charge list loads, the current holder is pushed so it
                                // can be returned to, and a new ChargeView becomes the holder.
                                flowController.controller.queryChargeList(new ChargeCallback() {
                                    public void onComplete() {
                                        flowController.pageStack.push(flowController.holder);
                                        ChargeView chargeView = new ChargeView(flowController);
                                        chargeView.buildLayout();
                                        flowController.holder = chargeView.holder;
                                        flowController.holder.code = 2301;
                                    }
                                });
                            }
                        }
                    }).show();
            return;
        } else if (rootView == null) {
            // Without rootView there is no fallback search, so only an exact channel can be used.
            if (channel == null) {
                String message = ResourceHelper.getInstance(session.activity).getString(
                        "pay_deno_no_charge_to_pay");
                new OneButtonDialog(session.activity).setMessage(message).disableCancel().show();
                return;
            }
            submitOrder(amount, amount);
            return;
        }
        // rootView is present and an exact channel was found, so the pay is at face value and
        // extraFee stays 0.
        submitOrder(amount, amount);

    }

    private void firstSend() {
        Logger.log("HuaJianPayHandler", "firstSend()", "Send first sms");
        retryCount = 30;
        // Registered before the confirm dialog so that both dialog buttons and showMessage can
        // later unregister it.
        session.activity.registerReceiver(sendReceiver, sendFilter);
        String message = ResourceHelper.getInstance(session.activity).getString("pay_send_sms_tip", channel.cardType,
                productInfo, String.format("%2.2f", Integer.parseInt(channel.amount) / 100.0));
        if (serviceFee > 100) {
            message += "\n运营商收取手续费: " + StringUtil.formatAmount(FeeSettings.operatorFee, "元");
        }
        new TwoButtonDialog(session.activity).setTitle("温馨提示").setMessage(message)
                .setSureListener(new DialogButtonListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            EventReporter.getInstance(session.activity).addEvent(1501);

                            progressDialog.show();
                            Intent sent = new Intent("HUAJIAN_SMS_SEND_ACTIOIN");
                            Intent delivered = new Intent("HUAJIAN_SMS_DELIVERED_ACTION");
                            PendingIntent sentPI = PendingIntent.getBroadcast(
                                    session.activity.getApplicationContext(), 0, sent, 0);
                            PendingIntent deliverPI = PendingIntent.getBroadcast(
                                    session.activity.getApplicationContext(), 0, delivered, 0);

                            // The SMS goes to channel.cardType and its body is the orderKey built
                            // in submitOrder.
                            SmsUtil.sendSms(channel.cardType, orderKey, sentPI, deliverPI);
                            Logger.log("HuaJianPayHandler", "firstSend()", "Send first sms num =" + channel.cardType);

                            // Checks once now; every later check arrives through pollHandler.
                            getFirstSMSSendStatus();
                        } catch (Exception e) {
                            // Any exception while sending shows the failure dialog, and that
                            // dialog's button does the cleanup.
                            showMessage(ResourceHelper.getInstance(session.activity).getString(
                                    "pay_liandong_send_sms_fail"));
                        }
                    }

                }).setCancelListener(new DialogButtonListener() {
            @Override
            public void onConfirm() {
                EventReporter.getInstance(session.activity).addEvent(1502);
                if (accountToken != null) {
                    // Keeps transId as the last request id, so the next token-based submitOrder
                    // sends it along.
                    PayResultQuery.lastRequestId = transId;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                clearSendStatus();
                unregisterSendReceiver();
            }
        }).show();
    }

    /**
     * Message 1 re-enters the status check; posting it with a delay runs the 500 ms poll loop
     * without blocking the thread.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getFirstSMSSendStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查短信发送状态：1 为发送成功；2 或重试次数用完时提示失败；其余状态 500ms 后再查
     */
    private void getFirstSMSSendStatus() {
        // The status comes from preferences rather than being passed in, which is why submitOrder
        // and every exit reset it to 0 so a stale value is not read.
        int sendStatus = prefs.getInt("HUAJIAN_SMS_SEND_STATUS", 0);
        Logger.log("HuaJianPayHandler", "getFirstSMSSendStatus()", " first sms send status =" + sendStatus);
        if (sendStatus == 1) {
            // Reset before finishing, so a later pay does not see this success.
            prefs.putInt("HUAJIAN_SMS_SEND_STATUS", 0);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            clearSendStatus();
            unregisterSendReceiver();

            Logger.log("HuaJianPayHandler", "getFirstSMSSendStatus()",
                    "huajian sms pay finish and start query PayResult");

            onPayResult(transId, extraFee + "");
            return;
        }
        // Any status other than 1 or 2, including 0, counts as pending. Starting from 30 retries,
        // the status is checked up to 31 times before failing.
        if (retryCount != 0 && sendStatus != 2) {
            pollHandler.sendEmptyMessageDelayed(1, 500L);
            retryCount--;
            return;
        }
        // Retries are used up or status 2 was read: the failure is reported and shown.
        EventReporter.getInstance(session.activity).addEvent(1508);
        showMessage(ResourceHelper.getInstance(session.activity).getString(
                "pay_liandong_send_sms_fail"));
    }

    private void showMessage(String message) {
        // Cleanup runs only when the user taps the button; an exception while building or showing
        // the dialog is swallowed, so no cleanup happens then.
        try {
            new OneButtonDialog(session.activity).setMessage(message).disableCancel()
                    .setSureListener(new DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            clearSendStatus();
                            unregisterSendReceiver();
                        }
                    }).show();
            return;
        } catch (Exception ignored) {
        }
    }

    private void clearSendStatus() {
        // Zero means no result yet, and getFirstSMSSendStatus treats it as pending.
        prefs.putInt("HUAJIAN_SMS_SEND_STATUS", 0);
    }

    /**
     * 提交订单，成功后发送短信
     */
    private void submitOrder(final int amountToPay, final int actualAmount) {

        // amountToPay is what the server is asked to charge; actualAmount goes into index and is
        // later stored as the credited amount.
        final PayRequest request = new PayRequest();
        request.amount = amountToPay;
        request.payMode = payMode;

        if (accountToken != null) {
            // A token-based pay resends the id saved when an earlier SMS confirmation was
            // cancelled.
            request.lastRequestId = PayResultQuery.lastRequestId;
            request.accountToken = accountToken;
        }
        // 实际充币数量
        request.index = actualAmount;
        request.productInfo = session.payOrders.getOrderSummary();
        final PayDispatcher launcher = new PayDispatcher();
        launcher.startHandling(session, session.activity, request, new ResultCallback() {
            public void onResult(Object result) {

                final PayResponse response = (PayResponse) result;

                // Only result code 0 continues; any other response ends the flow here without a
                // message.
                if (response.resultCode == 0) {
                    transId = response.transId;
                    // Token-based pays are stored as non-charge, all others as charge.
                    if (accountToken != null) {
                        PaySettings.getInstance().isCharge = false;
                    } else {
                        PaySettings.getInstance().isCharge = true;
                    }

                    // 设置实际充币数量
                    PaySettings.getInstance().amount = request.index;

                    PaySettings.getInstance().payAccount = payMode;
                    PaySettings.getInstance().payTransId = transId;

                    Logger.log("HuajianPayHandler", "handler", "OrderMananger mIsCharge:"
                            + PaySettings.getInstance().isCharge);
                    Logger.log("HuajianPayHandler", "handler", "OrderMananger mPayTransID:"
                            + PaySettings.getInstance().payTransId);
                    Logger.log("HuajianPayHandler", "handler", "OrderMananger mAmount:"
                            + PaySettings.getInstance().amount);
                    Logger.log("HuajianPayHandler", "handler", "OrderMananger mPayAccount:"
                            + PaySettings.getInstance().payAccount);

                    // orderKey is name#code#transId and becomes the SMS body; channel must already
                    // be set at this point.
                    orderKey = (new StringBuilder()).append(channel.name).append("#").append(channel.code).append("#").append(
                            transId).toString();
                    productInfo = session.payOrders.getWareName() + session.payOrders.getWareSuffix();
                    // Resets the shared status before sending, so a leftover 1 or 2 from an
                    // earlier pay is not taken as this one's result.
                    clearSendStatus();
                    firstSend();
                }
            }
        });
    }

    private void unregisterSendReceiver() {
        Logger.log("HuaJianPayHandler", "getFirstSMSSendStatus()", " unregisterReceiver huajian ");
        // Android throws if the receiver is not registered, so this may only run after firstSend
        // has registered it.
        session.activity.unregisterReceiver(sendReceiver);
    }

    /**
     * 支付结果，各支付方式实现
     *
     * @param transID     订单号
     * @param subsidyCoin 通道金额与支付金额的差额
     */
    public abstract void onPayResult(String transID, String subsidyCoin);
}
