/*
 * Polls the server for the result of a payment identified by a trade number, much like
 * CardChargeQuery but on handler message 2. queryPayResult polls only when the pricing response
 * asks for synchronous results; otherwise it reports success to the cashier at once.
 * PayResultQueryTask reads each reply and re-posts message 2 after delayMillis while
 * remainingRetries lasts. The static fields are shared by every instance and stay set across
 * queries.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;

import java.util.Date;

public final class PayResultQuery
{
  PayCashier cashier;
  Activity activity;
  /**
   * This field is written when a query ends in failure, either by PayFailSureListener or by the
   * task for pay type 16.
   */
  public static String orderId = "";
  public static String lastTradeNo = "";

  private PayRequest request;
  private ProgressDialogTask queryTask;
  Date lastDate;
  Date currentDate;
  int delayMillis;
  int maxRetries;
  int remainingRetries;
  private PayPreferences prefs;
  public static boolean resultFlag = false;
  public static int pendingCode = 0;

  boolean stopped = false;
  /**
   * Runs on the looper of the thread that builds this object. Message 2 sends the request only
   * while stopped is false, and it relies on queryPayResult having set request and queryTask.
   */
  Handler handler = new Handler() {
    public final void handleMessage(Message message) {
      switch (message.what) {
      case 2:
        if (!PayResultQuery.this.stopped) {
          PayService.getInstance().sendRequest(PayResultQuery.this.activity, PayResultQuery.this.request, PayResultQuery.this.queryTask);
        }
        break;
      }
    }
  };

  public PayResultQuery(PayCashier payCashier) {
    this.cashier = payCashier;
    this.activity = this.cashier.mActivity;
    this.prefs = new PayPreferences(this.activity);
    // The stored default "5" gives 5000 ms. Only a value that fails to parse falls back to 3,
    // giving 3000 ms.
    int period = 3;
    try {
      period = Integer.parseInt(this.prefs.getString("query_pertime_period", "5"));
    } catch (Exception e) {
      Logger.debug("delayMillions" + e.toString());
    }
    this.delayMillis = period * 1000;

    try
    {
      this.maxRetries = Integer.parseInt(this.prefs.getString("query_max_times", "3"));
    } catch (Exception e) {
      this.maxRetries = 3;
    }
    this.remainingRetries = this.maxRetries;
  }

  public final void queryPayResult(int payType, String payTradeNo) {
    Logger.trace("PayActivity", "queryPayResult()", "start query payResult");
    // A syncResp of exactly 1 selects polling; any other value skips the query entirely.
    boolean isSync = this.cashier.mPricingMessageResponse.syncResp == 1;
    Logger.trace("PayActivity", "queryPayResult()", "all pay type is synchronous value: isSyncResp =" + isSync);
    if (isSync) {
      this.request = new PayRequest();
      this.request.tradeNo = payTradeNo;
      ResourceHelper.init(this.activity);
      String title = ResourceHelper.getString("pay_querying_payresult", new Object[0]);
      this.queryTask = new PayResultQueryTask(this, this.activity, title, payTradeNo, payType);
      this.handler.sendEmptyMessage(2);
    } else {
      // No request is sent and no task is created, so handler message 2 is never posted for this
      // call.
      this.cashier.payReqSucc();
    }
  }

  /** Polls again with the whole retry budget. */
  static void retryQuery(PayResultQuery query) {
    // This uses message 2 to match this handler; message 1 would be ignored here.
    query.remainingRetries = query.maxRetries;
    query.handler.sendEmptyMessage(2);
  }
}
