/*
 * Handles each charge-query response that ChargePoller sends and decides whether to finish, poll
 * again or ask the user. A code 0 response is split by status: 1 ends in success, 0 means pending
 * and schedules another query through the poller's handler until remainingRetries runs out, and
 * any other status ends in failure. Null and codes -1, -2 and -99 also retry, while 332 and all
 * other codes end the flow. When retries run out, a two-button dialog hands control to the retry
 * or wait listeners, which hold a reference back to this task.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.charge.ChargeView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeQueryResponse;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.util.Date;

final class QueryResultTask extends BaseResultTask {
    final ChargePoller poller;
    final ChargeCallback callback;
    final SmsReceiveChecker smsChecker;
    /**
     * Selects the event ids that are logged: 4 or 5, 2 or 11, and 8 each map to their own ids, and
     * any other type logs no event.
     */
    final int chargeType;

    QueryResultTask(ChargePoller poller, Activity activity, String message,
                    ChargeCallback callback, SmsReceiveChecker smsChecker, int chargeType) {
        super(activity, message);
        this.poller = poller;
        this.callback = callback;
        this.smsChecker = smsChecker;
        this.chargeType = chargeType;
    }

    @Override
    public void onResult(BaseResponse response) {
        // Code 0 means the query itself succeeded; the outcome of the charge is carried in status.
        if (response != null && 0 == response.getCode()) {
            ChargeQueryResponse queryResponse = (ChargeQueryResponse) response;
            int status = queryResponse.status;
            if (status == 1) {
                dismissProgress();
                int baLance = queryResponse.balance;
                // The balance from the response is stored for the signed-in user before the
                // callback runs.
                UserInfoManager.getInstance().setBalance(queryResponse.balance);
                Toast.makeText(poller.activity, "充值成功！", Toast.LENGTH_SHORT)
                        .show();
                // The rate string is parsed as a double and truncated, so "10" gives 10 and "12.7"
                // gives 12. A non-numeric value throws NumberFormatException, which nothing here
                // catches.
                double rate = Double.parseDouble(poller.prefs.getString(
                        "yingyongdou_rate", "10"));
                int premium = (int) (rate);
                PaymentStats.reportVirtualPayResult("1001", ChargeView.chargeFee + "",
                        premium + "", PayDispatcher.balance + "");

                // Of all the branches here, only this success path calls the callback.
                callback.onComplete();

                if (poller.payController.needRefresh) {
                    poller.payController.showBalanceConfirm(false);
                }
            } else if (status == 0) {
                // The timeout check runs only when startQuery was given a checker, which is also
                // the only case in which startDate is set.
                if (smsChecker != null) {
                    poller.endDate = new Date();
                    Logger.log("startDate2" + poller.startDate);
                    int timeoutState = smsChecker.checkSmsReceived(
                            poller.startDate, poller.endDate);
                    // Moving startDate forward makes each check cover only the time since the
                    // previous pending response, not the whole time since startQuery.
                    poller.startDate = poller.endDate;
                    if (1 == timeoutState) {
                        dismissProgress();
                        // Removing the queued message and setting stopped ensures that no further
                        // query is sent; the dialog's listener only logs an event.
                        poller.handler.removeMessages(1);
                        poller.stopped = true;

                        String message = ResourceHelper.getInstance(
                                poller.activity).getString(
                                "outtimes_4_charge");
                        OneButtonDialog dialog = new OneButtonDialog(
                                poller.activity);
                        dialog.setMessage(message).disableCancel()
                                .setSureListener(new CloseClickListener(this))
                                .show();

                        return;
                    }
                }

                // Pending responses and transient failures draw on this same budget. With
                // maxRetries 3 and every answer pending, the fourth response arrives with
                // remainingRetries at 0 and opens the dialog instead.
                if (poller.remainingRetries > 0) {
                    poller.remainingRetries -= 1;
                    poller.handler.sendEmptyMessageDelayed(1,
                            poller.intervalMillis);
                } else {
                    // The progress stays up while this dialog waits. RetryQueryClickListener
                    // starts a fresh round, and WaitQueryClickListener dismisses the progress.
                    TwoButtonDialog dialog = new TwoButtonDialog(
                            poller.activity);
                    dialog.setMessage(
                            ResourceHelper.getInstance(poller.activity)
                                    .getString("pay_card_charge_no_status"))
                            .disableCancel()
                            .setSureButton(ResourceHelper.getInstance(poller.activity).getString("pay_btn_now"),
                                    new RetryQueryClickListener(this))
                            .setCancelButton(
                                    ResourceHelper.getInstance(poller.activity)
                                            .getString("pay_wait_query"),
                                    new WaitQueryClickListener(this)).show();
                }
            } else {
                // the failure event id depends on the charge type
                if (4 == chargeType || 5 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEventWithInfo(1514, String.valueOf(response.getCode()));
                } else if (2 == chargeType || 11 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEventWithInfo(1608, String.valueOf(response.getCode()));
                } else if (8 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEventWithInfo(1708, String.valueOf(response.getCode()));
                }
                // A final status other than 0 or 1 dismisses the progress and shows the server's
                // message, with no retry.
                dismissProgress();
                Toast.makeText(poller.activity, queryResponse.getMsg(),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (response != null && response.getCode() == 332) {
            // Code 332 shows the server's message and leaves the progress up. Only when the user
            // confirms does ErrorOkClickListener report the failure and call onPayFailed.
            ChargeQueryResponse queryResponse = (ChargeQueryResponse) response;
            String message = queryResponse.getMsg();
            OneButtonDialog dialog = new OneButtonDialog(poller.activity);
            dialog.setMessage(message)
                    .disableCancel()
                    .setSureListener(new ErrorOkClickListener(this))
                    .show();
        } else if (response == null || response.getCode() == -2
                || response.getCode() == -1
                || response.getCode() == -99) {
            // No response, or one of these codes, is treated as transient. The failure is reported
            // on every such response, even when another query follows.
            double rate = Double.parseDouble(poller.prefs.getString(
                    "yingyongdou_rate", "10"));
            int premium = (int) (rate);
            PaymentStats.reportVirtualPayResult("1002", ChargeView.chargeFee + "",
                    premium + "", PayDispatcher.balance + "");
            if (poller.remainingRetries > 0) {
                poller.remainingRetries -= 1;
                poller.handler.sendEmptyMessageDelayed(1,
                        poller.intervalMillis);
                if (4 == chargeType || 5 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEvent(1515);
                } else if (2 == chargeType || 11 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEvent(1609);
                } else if (8 == chargeType) {
                    EventReporter.getInstance(poller.activity).addEvent(1709);
                }
            } else {
                // RetryClickListener and WaitClickListener differ from the pending-status pair
                // only in the event ids they log.
                TwoButtonDialog dialog = new TwoButtonDialog(poller.activity);
                dialog.setMessage(
                        ResourceHelper.getInstance(poller.activity)
                                .getString("pay_card_charge_no_status"))
                        .disableCancel()
                        .setSureButton(ResourceHelper.getInstance(poller.activity).getString("pay_btn_now"),
                                new RetryClickListener(this))
                        .setCancelButton(
                                ResourceHelper.getInstance(poller.activity)
                                        .getString("pay_wait_query"),
                                new WaitClickListener(this)).show();
            }
        } else {
            // Any other code ends polling: the failure is reported and an event carrying the code
            // is logged. The toast shows the response message, or the network-error string when
            // that message is empty.
            double rate = Double.parseDouble(poller.prefs.getString(
                    "yingyongdou_rate", "10"));
            int premium = (int) (rate);
            PaymentStats.reportVirtualPayResult("1002", ChargeView.chargeFee + "",
                    premium + "", PayDispatcher.balance + "");
            if (4 == chargeType || 5 == chargeType) {
                EventReporter.getInstance(poller.activity).addEventWithInfo(1514, String.valueOf(response.getCode()));
            } else if (2 == chargeType || 11 == chargeType) {
                EventReporter.getInstance(poller.activity).addEventWithInfo(1608, String.valueOf(response.getCode()));
            } else if (8 == chargeType) {
                EventReporter.getInstance(poller.activity).addEventWithInfo(1708, String.valueOf(response.getCode()));
            }
            dismissProgress();
            if (TextUtils.isEmpty(response.getMessage())) {
                Toast.makeText(
                        poller.activity,
                        ResourceHelper.getInstance(poller.activity)
                                .getString("pay_network_unconnent"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(poller.activity, response.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
