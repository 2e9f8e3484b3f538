/*
 * Polls the server for the outcome of a card charge identified by a transaction id. startQuery
 * builds the request and a CardChargeQueryTask, then posts message 1 to the handler, which sends
 * the request through PayService. The task reads each response and, while retries remain, posts
 * message 1 again after delayMillis. The task and its dialog listeners read and write this
 * object's fields directly: they count down remainingRetries, reset it to maxRetries, and set
 * stopped to end polling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;

import java.util.Date;

public final class CardChargeQuery
{
  PayCashier cashier;
  Activity activity;
  int delayMillis;
  Date currentDate;
  PayPreferences prefs;
  int maxRetries;
  int remainingRetries;
  Date lastDate;
  private PayRequest request;
  private ProgressDialogTask queryTask;
  boolean stopped = false;
  /**
   * Built without a Looper, so it runs on the looper of the thread that creates this object. A
   * queued message 1 is dropped once stopped is set. Before message 1 is handled, startQuery must
   * have set request and queryTask.
   */
  Handler handler = new Handler() {
    public final void handleMessage(Message message) {
      switch (message.what) {
      case 1:
        if (!CardChargeQuery.this.stopped)
          PayService.getInstance().sendRequest(CardChargeQuery.this.activity, CardChargeQuery.this.request, CardChargeQuery.this.queryTask);
        break;
      }
    }
  };

  public CardChargeQuery(PayCashier cashier) {
    this.cashier = cashier;
    this.activity = this.cashier.mActivity;
    this.prefs = new PayPreferences(this.activity);
    // This fallback applies only when the stored value can't be parsed. The default "5" gives 5000
    // ms, while an unparsable value gives 3 × 1000 = 3000 ms.
    int period = 3;
    try {
      period = Integer.parseInt(this.prefs.getString("query_pertime_period", "5"));
    } catch (Exception e) {
      Logger.debug("delayMillions" + e.toString());
    }
    this.delayMillis = period * 1000;

    try {
      this.maxRetries = Integer.parseInt(this.prefs.getString("query_max_times", "3"));
    } catch (Exception e) {
      this.maxRetries = 3;
    }
    // With the default of 3, the task sends the first request plus three delayed ones before it
    // shows the no-status dialog.
    this.remainingRetries = this.maxRetries;
  }

  public final void startQuery(int payType, String tx_id, ICallBack callback) {
    this.request = new PayRequest();
    this.request.setTxId(tx_id);
    ResourceHelper.init(this.activity);
    this.queryTask = new CardChargeQueryTask(this, this.activity, ResourceHelper.getString("pay_card_charging", new Object[0]), callback, payType);
    this.handler.sendEmptyMessage(1);
  }
}
