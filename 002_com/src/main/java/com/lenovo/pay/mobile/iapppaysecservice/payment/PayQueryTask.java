/*
 * Handles each reply to a pay-result query and decides whether to poll again, finish, or show a
 * dialog. PayResultQuery builds this task and posts message 2, and its handler then sends the
 * request. While the result is pending, onResponse decrements the owner's shared retriesLeft and
 * re-posts message 2 after intervalMillis. The task also reads and writes the owner's startDate,
 * endDate and timedOut. Dialog buttons pass control to small listener classes that hold a
 * reference back to this task.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.stats.EventReporter;

import java.util.Date;

final class PayQueryTask extends BaseResultTask
{

    PayQueryTask(PayResultQuery query, Activity activity, String message, SmsReceiveChecker smsChecker, String requestId, int payType)
    {
        super(activity, message);
        owner = query;
        this.smsChecker = smsChecker;
        this.requestId = requestId;
        this.payType = payType;
    }

    @Override
    public final void onResponse(BaseResponse baseresponse)
    {
        Logger.debug((new StringBuilder("pay response = ")).append(baseresponse.toString()).toString());
        Logger.debug((new StringBuilder("pay response.getRetCode() = ")).append(baseresponse.getRetCode()).toString());
        // Return code 0 means the query itself went through, and status then carries the payment
        // outcome.
        if(baseresponse.getRetCode() == 0)
        {
            PayResultResponse result = (PayResultResponse)baseresponse;
            int status = result.status;
            Logger.log("PayActivity", "queryPayResult()", (new StringBuilder("query pay result: ")).append(status).append("(0:success  1:fail 99:Continue)").toString());
            // Status 0 is not treated as final: first check for an SMS, then either poll again or
            // give up.
            if(status == 0)
            {
                if(smsChecker != null)
                {
                    owner.endDate = new Date();
                    Logger.debug((new StringBuilder("startDate2")).append(owner.startDate).toString());
                    // The checker looks only at the window since the last check, and moving
                    // startDate to endDate makes the next call cover the following window.
                    int k = smsChecker.checkSmsReceived(owner.startDate, owner.endDate);
                    owner.startDate = owner.endDate;
                    // A result of 1 ends polling. Removing message 2 drops any queued query, and
                    // timedOut stops the handler from sending if message 2 is posted again.
                    if(1 == k)
                    {
                        owner.handler.removeMessages(2);
                        owner.timedOut = true;
                        dismiss();
                        ResourceHelper.getInstance(owner.activity);
                        String s2 = ResourceHelper.getString("outtimes_4_pay", new Object[0]);
                        (new OneButtonDialog(owner.activity)).setMessage(s2).disableCancel().setSureListener(new TimeoutFailCallback(this)).show();
                        return;
                    }
                }
                // Example: with maxTimes 3, the first three pending replies each lower retriesLeft
                // by one and re-post message 2 after intervalMillis; the fourth reply finds 0 and
                // falls through.
                if(owner.retriesLeft > 0)
                {
                    owner.retriesLeft--;
                    owner.handler.sendEmptyMessageDelayed(2, owner.intervalMillis);
                    return;
                }
                // Pay type 16 ends with only a short toast and the saved request id. Other types
                // show a two-button timeout dialog handled by StatusReporter and
                // ErrorStatCallback.
                if(payType == 16)
                {
                    Toast.makeText(owner.activity, "\u652F\u4ED8\u5931\u8D25", Toast.LENGTH_SHORT).show();
                    PayResultQuery.lastRequestId = requestId;
                    return;
                } else
                {
                    TwoButtonDialog twobuttondialog1 = new TwoButtonDialog(owner.activity);
                    ResourceHelper.getInstance(owner.activity);
                    String s = ResourceHelper.getString("pay_query_payresult_time_out", new Object[0]);
                    twobuttondialog1.setMessage(s).disableCancel().setSureListener(new StatusReporter(this)).setCancelListener(new ErrorStatCallback(this)).show();
                    return;
                }
            }
            // Status 1 is treated as the final good result: one event with info "0" is reported by
            // pay type, the reply's balance is copied into UserInfoManager, and checkLeadRegister
            // runs before the task is dismissed.
            if(status == 1)
            {
                if(payType == 4 || payType == 5)
                    EventReporter.getInstance(owner.activity).addEventWithInfo(1514, "0");
                else
                if(payType == 2 || payType == 11)
                    EventReporter.getInstance(owner.activity).addEventWithInfo(1608, "0");
                else
                if(payType == 8)
                    EventReporter.getInstance(owner.activity).addEventWithInfo(1708, "0");
                UserInfoManager.getInstance().balance = result.balance;
                owner.payController.checkLeadRegister();
                dismiss();
                return;
            }
            // Status 317 keeps the task open and shows the server message, and BalanceUpdater
            // receives the reply on confirm.
            if(status == 317)
            {
                (new OneButtonDialog(owner.activity)).setMessage(result.getMessage()).disableCancel().setSureListener(new BalanceUpdater(this, result)).show();
                return;
            }
            // Any other status dismisses the task first, then passes both codes to CodeReporter
            // for the confirm button.
            dismiss();
            String s3 = result.getMessage();
            int retCode = result.getRetCode();
            (new OneButtonDialog(owner.activity)).setMessage(s3).disableCancel().setSureListener(new CodeReporter(this, retCode, status)).show();
            return;
        }
        // Return codes 331 and 333 show the server message with different confirm handlers and
        // leave the task open.
        if(baseresponse.getRetCode() == 331)
        {
            (new OneButtonDialog(owner.activity)).setMessage(baseresponse.message).disableCancel().setSureListener(new CloseThenRun(this)).show();
            return;
        }
        if(baseresponse.getRetCode() == 333)
        {
            (new OneButtonDialog(owner.activity)).setMessage(baseresponse.message).disableCancel().setSureListener(new CloseThenRunAlt(this)).show();
            return;
        }
        // Codes -2, -1 and -99 are retryable and skip this branch; every other code ends the query
        // here.
        if(baseresponse.getRetCode() != -2 && baseresponse.getRetCode() != -1 && baseresponse.getRetCode() != -99)
        {
            if(payType == 4 || payType == 5)
                EventReporter.getInstance(owner.activity).addEventWithInfo(1514, (new StringBuilder()).append(baseresponse.getRetCode()).toString());
            else
            if(payType == 2 || payType == 11)
                EventReporter.getInstance(owner.activity).addEventWithInfo(1608, (new StringBuilder()).append(baseresponse.getRetCode()).toString());
            else
            if(payType == 8)
                EventReporter.getInstance(owner.activity).addEventWithInfo(1514, (new StringBuilder()).append(baseresponse.getRetCode()).toString());
            // An empty server message is replaced by a local string, so the dialog still has text
            // to show.
            if(TextUtils.isEmpty(baseresponse.message))
            {
                ResourceHelper.getInstance(owner.activity);
                baseresponse.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
            }
            (new OneButtonDialog(owner.activity)).setMessage(baseresponse.message).disableCancel().setSureListener(new DelegateCallback(this)).show();
            return;
        }
        // The retryable codes draw on the same retriesLeft budget as a pending status, and each
        // retry also reports an event by pay type.
        if(owner.retriesLeft > 0)
        {
            owner.retriesLeft--;
            owner.handler.sendEmptyMessageDelayed(2, owner.intervalMillis);
            if(payType == 4 || payType == 5)
                EventReporter.getInstance(owner.activity).addEvent(1515);
            else
            if(payType == 2 || payType == 11)
                EventReporter.getInstance(owner.activity).addEvent(1609);
            else
            if(payType == 8)
                EventReporter.getInstance(owner.activity).addEvent(1709);
            return;
        } else
        {
            // Out of retries: shows the same timeout dialog as a pending status, but with
            // StatusReporterAlt and ReportAndApply as its listeners.
            TwoButtonDialog twobuttondialog = new TwoButtonDialog(owner.activity);
            ResourceHelper.getInstance(owner.activity);
            String s = ResourceHelper.getString("pay_query_payresult_time_out", new Object[0]);
            twobuttondialog.setMessage(s).disableCancel().setSureListener(new StatusReporterAlt(this)).setCancelListener(new ReportAndApply(this)).show();
            return;
        }
    }

    /**
     * Null when no SMS check is wanted; in that case owner.startDate is never read by this task.
     */
    final SmsReceiveChecker smsChecker;
    final String requestId;
    final int payType;
    final PayResultQuery owner;
}
