/*
 * Decides what follows a pay request from its result code. Success codes store the new balance and
 * cash balance and pass the response on, while code 2 renews the login token and refreshes. Codes
 * 331, 220 and 9 and any other code show non-cancelable dialogs whose close listeners end the flow
 * as failure, success or nothing. Code 11 reloads the pay info. Helper classes reach back through
 * the activity and cashier fields, so both must stay set.
 */
package com.lenovo.pay.charge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;
import com.lenovo.pay.core.dialog.UpdateDialog;
import com.lenovo.pay.service.PayInfoRequester;
import com.lenovo.pay.service.ResponseHandler;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.response.BalanceResponse;
import com.lenovo.pay.response.BaseResponse;

/**
 * Handles the pay response, and every path first dismisses the progress dialog. Any exception,
 * including a failed cast, is printed, and the flow then ends in payment failure.
 */
final class PayResultCallback extends ResponseHandler {
    final CashierCallback resultCallback;
    /**
     * Activity used for dialogs, toasts and login calls. It may differ from the progress activity
     * given to the superclass.
     */
    final Activity activity;
    final PayCashier cashier;
    final PayLauncher owner;

    PayResultCallback(PayLauncher launcher, Activity progressActivity, int messageRef, CashierCallback callback, Activity activity, PayCashier cashier) {
        super(progressActivity, messageRef);
        owner = launcher;
        resultCallback = callback;
        this.activity = activity;
        this.cashier = cashier;
    }

    public final void onPayResult(BaseResponse response) {
        try {
            ProgressDialogs.dismiss();
            // Codes 0 and 106 both count as success, and the response must then be a
            // BalanceResponse.
            if ((response.getResultCode() == 0) || (response.getResultCode() == 106)) {
                BalanceResponse balanceResp = (BalanceResponse) response;
                AccountState.getInstance().setBalance(((BalanceResponse) response).getBalance());
                // The cash balance is narrowed to int by the cast before it is stored.
                AccountState.getInstance().setCashBalance((int) ((BalanceResponse) response).getCashBalance());
                resultCallback.onResult(balanceResp);
            } else if (response.getResultCode() == 2) {
                // Code 2 with the login offline shows a dialog whose close starts quick login, and
                // the method returns here.
                if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
                    new UpdateDialog(activity).setMessage(activity.getResources().getString(ResourceLookup.getStringId(activity, "com_lenovo_pay_error_account_expired_text"))).setNotCancelable().setNotCanceledOnOutsideTouch().setCloseListener(new QuickLoginAction(this)).show();
                    return;
                }

                // With the login online, the token is fetched without showing a login screen and
                // is stored even when empty. Only a non-empty token leads to a refresh, and that
                // refresh ends in a retry toast from BalancingToastCallback, not in payment.
                String st = LenovoIDApi.getStData(activity, "cashier.example", false);
                AccountState.getInstance().setSt(st);
                if (!TextUtils.isEmpty(st)) {
                    ProgressDialogs.show(activity, ResourceLookup.getStringId(activity, "com_lenovo_pay_balancing_text"));
                    this.cashier.refresh(new BalancingToastCallback(this));
                } else {
                    cashier.showPayFailure();
                }
            } else if (response.getResultCode() == 331) {
                // Code 331 shows the server message as it is, with no default text. Closing the
                // dialog reports failure.
                AnalyticsReporter.trackError("mobile_pay", "fail", response.getResultCode()+"");
                new UpdateDialog(activity).setMessage(response.getErrorMsg())
                	.setNotCancelable().setNotCanceledOnOutsideTouch()
                	.setCloseListener(new ChargeRetryAction(this)).show();
            } else if (response.getResultCode() == 220) {
                // Code 220 gets the finish text when the message is empty. Closing the dialog
                // shows payment success.
                if (TextUtils.isEmpty(response.getErrorMsg())) {
                    response.setErrorMsg(activity.getResources().getString(ResourceLookup.getStringId(activity, "com_lenovo_pay_finish_text")));
                }
                new UpdateDialog(activity).setMessage(response.getErrorMsg())
                	.setNotCancelable().setNotCanceledOnOutsideTouch()
                	.setCloseListener(new ChargeCloseAction(this)).show();
            } else if (response.getResultCode() == 9) {
                // Code 9 falls back to the network-failure text. Closing the dialog reports
                // failure.
                AnalyticsReporter.trackError("mobile_pay", "fail", response.getResultCode()+"");
                if (TextUtils.isEmpty(response.getErrorMsg())) {
                    response.setErrorMsg(activity.getResources().getString(ResourceLookup.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
                }
                new UpdateDialog(activity).setMessage(response.getErrorMsg())
                	.setNotCancelable().setNotCanceledOnOutsideTouch()
                	.setCloseListener(new PayRetryAction(this)).show();
            } else if (response.getResultCode() == 11) {
                AnalyticsReporter.trackError("mobile_pay", "fail", response.getResultCode()+"");
                // Code 11 shows a progress dialog and reloads the pay info. ChargeResultCallback
                // dismisses the dialog and, on success, refreshes and asks for a retry.
                ProgressDialogs.show(activity, ResourceLookup.getStringId(activity, "com_lenovo_pay_error_goods_expired_text"));
                new PayInfoRequester(activity).requestPayInfo(activity, cashier.getAppId(), new ChargeResultCallback(this));
            } else {
                // Analytics gets the raw error message, read before the default text is filled in,
                // so it may be empty.
                AnalyticsReporter.trackError("mobile_pay", "fail", response.getErrorMsg());
                if (TextUtils.isEmpty(response.getErrorMsg())) {
                    response.setErrorMsg(activity.getResources().getString(ResourceLookup.getStringId(activity, "com_lenovo_pay_error_network_failed_text")));
                }
                // Closing this dialog leaves the cashier unchanged, because PayDismissAction does
                // nothing.
                new UpdateDialog(activity).setMessage(response.getErrorMsg())
                	.setNotCancelable().setNotCanceledOnOutsideTouch()
                	.setCloseListener(new PayDismissAction(this)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogs.dismiss();
            cashier.showPayFailure();
        }
    }
}
