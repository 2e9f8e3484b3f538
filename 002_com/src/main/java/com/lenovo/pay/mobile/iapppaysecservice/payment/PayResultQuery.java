/*
 * Polls the server for a payment's final result. The constructor reads the poll interval and the
 * retry count from stored settings. queryPayResult either sets up a PayQueryTask and posts message
 * 2, or, when orders need no refresh, reports the order as submitted. Each message 2 sends
 * queryRequest together with queryDialog, and the replies decide whether to post it again.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.protocol.request.PayResultRequest;

import java.util.Date;

public final class PayResultQuery
{

    public PayResultQuery(PayController paycontroller)
    {
        timedOut = false;
        // Handler() with no argument binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        handler = new Handler() {

            @Override
            public final void handleMessage(Message message)
            {
                switch(message.what)
                {
                case 2:
                    // send the next query unless the query has already timed out
                    if(!timedOut)
                        PayManager.getInstance().sendRequest(activity, queryRequest, queryDialog);
                    break;

                default:
                    return;
                }
            }
        };
        payController = paycontroller;
        activity = payController.activity;
        config = new PrefsStore(activity);
        int seconds;
        try
        {
            seconds = Integer.parseInt(config.getString("query_pertime_period", "5"));
        }
        catch(Exception exception1)
        {
            Logger.debug((new StringBuilder("delayMillions")).append(exception1.toString()).toString());
            // A bad stored value falls back to 3 seconds, not the setting's default of 5.
            seconds = 3;
        }
        // Example: the default "5" gives 5000 ms between queries.
        intervalMillis = seconds * 1000;
        try
        {
            maxTimes = Integer.parseInt(config.getString("query_max_times", "3"));
        }
        catch(Exception exception)
        {
            maxTimes = 3;
        }
        // PayQueryTask counts retriesLeft down, and retryQuery resets it to maxTimes.
        retriesLeft = maxTimes;
    }

    public final void queryPayResult(int payType, String requestId, SmsReceiveChecker smsChecker)
    {
        if(smsChecker != null)
        {
            startDate = new Date();
            Logger.debug((new StringBuilder("startDate1")).append(startDate).toString());
        }
        Logger.log("PayActivity", "queryPayResult()", "start query payResult");
        boolean flag;
        // needRefresh 1 selects polling; any other value skips querying entirely.
        if(payController.payOrders.needRefresh == 1)
            flag = true;
        else
            flag = false;
        Logger.log("PayActivity", "queryPayResult()", (new StringBuilder("all pay type is synchronous value: isSyncResp =")).append(flag).toString());
        if(flag)
        {
            queryRequest = new PayResultRequest();
            queryRequest.requestId = requestId;
            ResourceHelper.getInstance(activity);
            String message = ResourceHelper.getString("pay_querying_payresult", new Object[0]);
            queryDialog = new PayQueryTask(this, activity, message, smsChecker, requestId, payType);
            // queryRequest and queryDialog are set before posting because the handler reads both
            // when message 2 arrives.
            handler.sendEmptyMessage(2);
            return;
        } else
        {
            payController.showSubmitted();
            return;
        }
    }

    /** Polls again from the start: a full round of queries. */
    static void retryQuery(PayResultQuery query)
    {
        query.retriesLeft = query.maxTimes;
        query.handler.sendEmptyMessage(2);
    }

    /** The request id an Alipay result that failed is reported with. */
    public static final String RESULT_FAIL = "-1";
    /**
     * Set by the dialog handlers to the request id of a query that has ended.
     */
    public static String lastRequestId = "";
    public static String pendingToken = "";
    public static boolean syncFlag = false;
    public static int counter = 0;
    Activity activity;
    private PrefsStore config;
    Date endDate;
    Handler handler;
    int intervalMillis;
    int maxTimes;
    PayController payController;
    BaseResultTask queryDialog;
    PayResultRequest queryRequest;
    int retriesLeft;
    Date startDate;
    /**
     * Set true by PayQueryTask when the SMS check ends polling; retryQuery does not reset it, so
     * later queries stay suppressed.
     */
    boolean timedOut;
}
