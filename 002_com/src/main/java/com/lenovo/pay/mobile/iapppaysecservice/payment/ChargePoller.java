/*
 * Polls the server for the result of a charge. startQuery builds one query request and one
 * QueryResultTask, then posts message 1; the handler answers it by sending that request with the
 * task as its result handler. QueryResultTask reads and changes this object's package-private
 * fields: it reposts message 1 after intervalMillis while remainingRetries lasts, and sets stopped
 * on an SMS timeout. The interval and the retry count are read once from PrefsStore, at
 * construction.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.protocol.request.ChargeQueryRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.SmsReceiveChecker;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 充值轮询,包括轮询参数，轮询次数，轮询频率，轮询超时
 */
public final class ChargePoller {

    PayController payController;
    Activity activity;
    /**
     * Set to true only by QueryResultTask when the SMS check reports a timeout. From then on the
     * handler drops any message 1 still posted, and nothing shown sets it back.
     */
    boolean stopped = false;
    int intervalMillis;
    PrefsStore prefs;
    /**
     * Decremented by QueryResultTask before each delayed retry and reset to maxRetries by the
     * retry listeners. With maxRetries 3, one round makes 4 queries: the first from startQuery and
     * 3 delayed ones.
     */
    int remainingRetries;
    int maxRetries;
    Date startDate;
    Date endDate;
    private BaseResultTask queryTask;
    private ChargeQueryRequest queryRequest;

    public ChargePoller(PayController payController) {
        this.payController = payController;
        this.activity = payController.activity;

        prefs = new PrefsStore(activity);

        // A missing key yields the default "5", so 5000 ms; only a stored value that fails to
        // parse leaves this 3, giving 3000 ms.
        int seconds = 3;
        try {
            seconds = Integer.parseInt(prefs.getString(
                    "query_pertime_period", "5"));
        } catch (Exception e) {
            Logger.log("delayMillions" + e.toString());
        }
        intervalMillis = seconds * 1000;

        try {
            maxRetries = Integer.parseInt(prefs.getString("query_max_times",
                    "3"));
        } catch (Exception e) {
            // A stored value that fails to parse falls back to 3 retries.
            maxRetries = 3;
        }
        remainingRetries = maxRetries;
    }

    /**
     * Only message 1 is handled, and every send reuses the same queryRequest and queryTask, so
     * startQuery must have set them first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!stopped) {
                        // start quest here
                        PayManager.getInstance().sendRequest(activity,
                                queryRequest, queryTask);
                    }
                    break;
            }
        }
    };

    /**
     * Starts polling the charge result for the given query id.
     */
    public void startQuery(int chargeType, String queryId,
                           SmsReceiveChecker smsChecker, ChargeCallback callback) {
        // startDate only matters with an SMS checker, because the timeout check in QueryResultTask
        // runs only then.
        if (smsChecker != null) {
            startDate = new Date();
            Logger.log("startDate: "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")
                    .format(startDate));
        }
        this.queryRequest = new ChargeQueryRequest();
        this.queryRequest.setQueryId(queryId);
        queryTask = new QueryResultTask(this, activity,
                ResourceHelper.getInstance(activity).getString(
                        "pay_card_charging"), callback,
                smsChecker, chargeType);
        // The first query goes out with no delay; QueryResultTask schedules every later one.
        handler.sendEmptyMessage(1);
    }
}
