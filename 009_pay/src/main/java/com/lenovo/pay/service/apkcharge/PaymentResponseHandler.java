/*
 * Handles the server reply to a payment by its code. On success, the transaction and order ids are
 * stored in the shared PayInfo singleton before the PayResponse goes to callback. Other codes lead
 * to one of three outcomes: an UpdateDialog whose DialogClickListener reaches payPanel through
 * this handler, a balance reload through payPanel, or a new PayInitializer login answered by
 * AccountCallbackImpl. The fields have package access so those helper classes, each built with
 * this handler, can read them.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.PayInitializer;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pay.stats.AnalyticsHelper;

/**
 * Routes a pay response by code to the success callback, a re-login, a balance refresh or an error
 * dialog. Every dialog is non-cancelable and cannot be dismissed by an outside touch, so the user
 * must press its button.
 */
final class PaymentResponseHandler extends DialogServiceListener {
    /**
     * This is the context for every dialog, toast, string lookup and login call here, and the
     * helper classes reach it through their owner reference.
     */
    final Activity activity;
    final ICallBack callback;


    /**
     * Ends the payment through onChargeFailed or onChargeFinished. It also reloads the balance for
     * code 2 and supplies the app id for the code-11 login.
     */
    final PayController payPanel;
    final PaymentStarter starter;

    /**
     * activity2 backs the progress dialog, and activity backs everything else. PaymentStarter
     * passes the same Activity for both.
     */
    PaymentResponseHandler(PaymentStarter paymentStarter, Activity activity2, int i, ICallBack iCallBack,
                       Activity activity, PayController payFlowController) {
        super(activity2, i);
        this.starter = paymentStarter;
        this.callback = iCallBack;
        this.activity = activity;
        this.payPanel = payFlowController;

    }

    /**
     * Exactly one branch runs per reply, chosen by getCode, and any code not listed below falls
     * through to the generic dialog at the end.
     */
    public final void onPostExeute(BaseResponse baseResponse) {


        try {
            // Closing it first keeps the progress dialog from sitting under a result dialog or
            // under the loading dialogs that codes 2 and 11 open.
            finishProgressDialog();
            // Codes 0 and 106 are both treated as success. The transaction and order ids are
            // stored before the callback runs.
            if (baseResponse.getCode() == 0 || baseResponse.getCode() == 106) {
                PayResponse payResponse = (PayResponse) baseResponse;
                PayInfo.getInstance().setTransactionId(payResponse.getTransactionId());
                // The cast to int keeps only the low 32 bits of the order id.
                PayInfo.getInstance().setOrderId((int) payResponse.getOrderId());
                // The callback runs only after PayInfo holds the new ids, so it can read them from
                // there.
                this.callback.onCallBack(payResponse);

            } else if (baseResponse.getCode() == 2) {
                // Code 2: when the Lenovo ID is not online, quick login is offered and nothing
                // else happens here.
                if (LOGIN_STATUS.ONLINE != LenovoIDApi.getStatus(this.activity)) {
                    new UpdateDialog(this.activity)
                            .setMessage(this.activity.getResources().getString(ResourceProxy.getString(this.activity,
                                    "com_lenovo_pay_error_account_expired_text")))
                            .setCancelable(false)
                            .disableCancelOnTouchOutside()
                            .setButtonListener(
                                    new PaymentQuickLoginAction(this)).show();
                    return;//要快速登录的提示
                }
                // With an online account, a fresh ST for the cashier realm is fetched and stored,
                // even when empty. A non-empty value triggers a balance refresh; an empty one is
                // handed to the panel.
                String stData = LenovoIDApi.getStData(this.activity, "cashier.lenovomm.com", false);
                PayInfo.getInstance().setStData(stData);
                if (!TextUtils.isEmpty(stData)) {
                    // This loading dialog stays up until PaymentBalanceRetryCallback closes it
                    // when loadBalance answers.
                    SimpleProgressDialog.show(this.activity, ResourceProxy.getString(this.activity, "com_lenovo_pay_balancing_text"));
                    this.payPanel.loadBalance(new PaymentBalanceRetryCallback(this));
                    return;
                }
                // No dialog is shown for an empty ST.
                this.payPanel.onChargeFailed();
            } else if (baseResponse.getCode() == 331) {
                // Code 331 shows the server message as it is, with no fallback text.
                AnalyticsHelper.trackError("mobile_pay", "fail", baseResponse.getCode() + "");
                // Its button is PayFailedAction, so pressing it ends the payment through
                // onChargeFailed.
                new UpdateDialog(this.activity).setMessage(baseResponse.getMessage()).setCancelable(false)
                        .disableCancelOnTouchOutside().setButtonListener(new PayFailedAction(this))
                        .show();
            } else if (baseResponse.getCode() == 220) {
                // Code 220 falls back to the finish text when the server sends no message.
                if (TextUtils.isEmpty(baseResponse.getMessage())) {
                    // The fallback is written into the response itself, and the dialog then reads
                    // it back from there.
                    baseResponse.setMessage(this.activity.getResources().getString(
                            ResourceProxy.getString(this.activity, "com_lenovo_pay_finish_text")));
                }

                // Unlike codes 331, 9 and 11, code 220 is not tracked as an error, and its button
                // ends the payment through onChargeFinished.
                new UpdateDialog(this.activity).setMessage(baseResponse.getMessage()).setCancelable(false)
                        .disableCancelOnTouchOutside().setButtonListener(new PayFinishedAction(this)).show();
            } else if (baseResponse.getCode() == 9) {
                // Code 9 falls back to the network-failure text, and its button ends the payment through
                // SessionExpiredAction.
                AnalyticsHelper.trackError("mobile_pay", "fail", baseResponse.getCode() + "");
                if (TextUtils.isEmpty(baseResponse.getMessage())) {
                    baseResponse.setMessage(this.activity.getResources().getString(ResourceProxy.getString(this.activity,
                            "com_lenovo_pay_error_network_failed_text")));
                }
                new UpdateDialog(this.activity).setMessage(baseResponse.getMessage()).setCancelable(false)
                        .disableCancelOnTouchOutside().setButtonListener(new SessionExpiredAction(this)).show();
            } else if (baseResponse.getCode() == 11) {
                // Codes 331, 9 and 11 track the numeric code as text (code 11 is tracked as "11"),
                // while the generic branch tracks the message instead.
                AnalyticsHelper.trackError("mobile_pay", "fail", baseResponse.getCode() + "");
                // Code 11 shows the goods-expired loading text and logs in again with the panel's
                // pay params.
                SimpleProgressDialog.show(this.activity, ResourceProxy.getString(this.activity, "com_lenovo_pay_error_goods_expired_text"));
                // AccountCallbackImpl receives this handler and answers the login. The
                // goods-expired loading dialog is not closed in this branch.
                new PayInitializer(this.activity).login(this.activity, this.payPanel.getAppId(), false, new AccountCallbackImpl(this));
            } else {
                // The raw message is tracked before the fallback is applied, so an empty message
                // is logged as empty.
                AnalyticsHelper.trackError("mobile_pay", "fail", baseResponse.getMessage());

                if (TextUtils.isEmpty(baseResponse.getMessage())) {
                    baseResponse.setMessage(this.activity.getResources().getString(ResourceProxy.getString(this.activity,
                            "com_lenovo_pay_error_network_failed_text")));
                }

                // The button gets EmptyAction, and this branch makes no payPanel call itself.
                new UpdateDialog(this.activity).setMessage(baseResponse.getMessage()).setCancelable(false)
                        .disableCancelOnTouchOutside().setButtonListener(new EmptyAction(this)).show();
            }

        } catch (Exception e) {
            // Exceptions are only printed, and no callback or further dialog follows them.
            e.printStackTrace();
        }
    }


}
