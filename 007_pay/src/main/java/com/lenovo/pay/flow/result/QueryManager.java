/*
 * Polls the server for a payment's final status. The constructor reads the poll interval in
 * seconds and the maximum retry count from PrefsConfig. startQuery builds the request and a
 * QueryResultTask, then posts message 1 to QueryMessageHandler, which launches the query unless
 * cancelled is set. While an order is pending, QueryResultTask decrements retriesLeft and reposts
 * message 1 after intervalMillis.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.os.Handler;
import com.lenovo.pay.flow.NetworkTask;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.PrefsConfig;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.request.PayResultRequest;

public final class QueryManager
{
  CashierController session;
  PayResultRequest queryRequest;
  Handler handler;
  NetworkTask queryCallback;
  Activity activity;
  int maxTimes;
  int retriesLeft;
  int intervalMillis;
  private PrefsConfig config;
  boolean cancelled = false;

  public QueryManager(CashierController session)
  {
    // The handler uses the implicit Handler() constructor, so it binds to the Looper of the thread
    // that builds this manager, which must have one.
    this.handler = new QueryMessageHandler(this);
    this.session = session;
    this.activity = session.activity;
    this.config = new PrefsConfig(this.activity);
    try {
      // The stored value is in seconds: "5" gives 5000 ms; a value that fails to parse falls back
      // to 3000 ms, not the 5-second default.
      this.intervalMillis = (Integer.parseInt(this.config.getString("query_pertime_period", "5")) * 1000);
    } catch (Exception e) {
      this.intervalMillis = 3000;
      Logger.log("delayMillions" + e.toString());
    }
    try {
      this.maxTimes = Integer.parseInt(this.config.getString("query_max_times", "3"));
    } catch (Exception e) {
      this.maxTimes = 3;
    }
    // startQuery does not reset this count, so a second query on the same manager starts with
    // whatever retries are left.
    this.retriesLeft = this.maxTimes;
  }

  public final void startQuery(String transId, String resultId, PayCallback callback) {
    this.queryRequest = new PayResultRequest();
    this.queryRequest.setTransId(transId);
    this.queryRequest.setPayResult(resultId);
    this.queryCallback = new QueryResultTask(this, this.activity, this.activity.getResources().getString(ResourceUtil.getStringId(this.activity, "com_lenovo_pay_query_waiting_text")), callback, transId);

    // The first query goes out without delay; later polls are scheduled by QueryResultTask with
    // sendEmptyMessageDelayed.
    this.handler.sendEmptyMessage(1);
  }
}
