/*
 * Handles each reply to a pay-result query and chooses between polling again, finishing, or
 * showing a dialog whose listener carries on. Status 0 or a network-type failure re-posts message
 * 2 on the owner's handler while owner.remainingRetries lasts. Status 1 stores the balance. Return
 * codes 331 and 333 and the remaining statuses and codes each pass control to a dialog listener.
 * State shared with the owner is read and written directly, and the progress dialog stays open
 * while polling continues.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PayQueryResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeChecker;

import java.util.Date;

final class PayResultQueryTask extends QueryListener
{
  final int payType;
  final String tradeNo;
  final TimeChecker timeChecker;
  final PayResultQuery owner;

  PayResultQueryTask(PayResultQuery payResultQuery, Activity activity, String title, String tradeNo, int payType) {
    super(activity, title, payResultQuery, payType, tradeNo);
    this.owner = payResultQuery;
    // no time limit is checked for pay results
    this.timeChecker = null;
    this.tradeNo = tradeNo;
    this.payType = payType;
  }

  public final void onPostExeute(BaseResponse response) {
    Logger.debug("pay response = " + response);
    // The guard keeps this log line working when the request produced no response; that case is
    // handled further down with the network failures.
    Logger.debug("pay response.getRetCode() = " + (response != null ? response.getRetCode() : -1));
    if ((response != null) && (response.getRetCode() == 0)) {
      PayQueryResponse payQueryResponse = (PayQueryResponse)response;
      int queryResult = payQueryResponse.status;
      Logger.trace("PayActivity", "queryPayResult()", "query pay result: " + queryResult + "(0:success  1:fail 99:Continue)");
      // Status 0 is treated as not yet settled: it spends a retry and polls again, whatever the
      // log text above says.
      if (queryResult == 0) {
        if (this.timeChecker != null) {
          this.owner.currentDate = new Date();
          Logger.debug("startDate2" + this.owner.lastDate);
          int stats = this.timeChecker.check(this.owner.lastDate, this.owner.currentDate);

          this.owner.lastDate = this.owner.currentDate;
          if (1 == stats) {
            this.owner.handler.removeMessages(2);
            this.owner.stopped = true;
            dismissPD();
            ResourceHelper.init(this.owner.activity);
            String message = ResourceHelper.getString("outtimes_4_pay", new Object[0]);
            new MessageTipsDialog(this.owner.activity).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new PayFailSureListener(this)).show();
            return;
          }
        }
        if (this.owner.remainingRetries > 0) {
          this.owner.remainingRetries -= 1;
          this.owner.handler.sendEmptyMessageDelayed(2, this.owner.delayMillis);
        }
        else
        {
          // Pay type 16 gets no dialog once retries run out. It closes the progress dialog, shows
          // a failure toast and records the trade number in PayResultQuery.orderId.
          if (this.payType == 16) {
            dismissPD();
            Toast.makeText(this.owner.activity, "支付失败", Toast.LENGTH_SHORT).show();
            PayResultQuery.orderId = this.tradeNo;
            return;
          }
          MessageConfirmDialog dialog = new MessageConfirmDialog(this.owner.activity);
          ResourceHelper.init(this.owner.activity);
          String message = ResourceHelper.getString("pay_query_payresult_time_out", new Object[0]);
          dialog.setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnLeftEvent(new RetryMessageClickListener(this)).setOnRightEvent(new RetryClickListener(this)).show();
        }
        return;
      }

      // Status 1 closes the progress dialog, reports code "0" for the matching pay type and stores
      // the returned balance. No callback or listener is invoked here.
      if (queryResult == 1)
      {
        dismissPD();

        if ((this.payType == 4) || (this.payType == 5)) {
          EventReporter.getInstance(this.owner.activity).reportWithCode(1514, "0");
        } else if ((this.payType == 2) || (this.payType == 11)) {
          EventReporter.getInstance(this.owner.activity).reportWithCode(1608, "0");
        } else if (this.payType == 8) {
          EventReporter.getInstance(this.owner.activity).reportWithCode(1708, "0");
        }
        UserInfoManager.getInstance().balance = payQueryResponse.balance;
        return;
      }
      // Status 317 passes the whole response to BalanceUpdateClickListener. The progress dialog is
      // not closed in this branch.
      if (queryResult == 317) {
        new MessageTipsDialog(this.owner.activity).setMessage(payQueryResponse.getDesc()).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new BalanceUpdateClickListener(this, payQueryResponse)).show();
        return;
      }
      dismissPD();
      String message = payQueryResponse.getDesc();
      // Inside this branch the return code is always 0, so the listener receives 0 together with
      // the unexpected status.
      int code = payQueryResponse.getRetCode();
      new MessageTipsDialog(this.owner.activity).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new StatsCodeClickListener(this, code, queryResult)).show();
    }
    else if ((response != null) && (response.getRetCode() == 331)) {
      new MessageTipsDialog(this.owner.activity).setMessage(response.retMsg).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new PayFailClickListener(this)).show();
    } else if ((response != null) && (response.getRetCode() == 333)) {
      new MessageTipsDialog(this.owner.activity).setMessage(response.retMsg).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new PayFailCloseClickListener(this)).show();
    } else if ((response == null) || (response.getRetCode() == -2) || (response.getRetCode() == -1) || (response.getRetCode() == -99)) {
      if (this.owner.remainingRetries > 0) {
        this.owner.remainingRetries -= 1;
        this.owner.handler.sendEmptyMessageDelayed(2, this.owner.delayMillis);
        if ((this.payType == 4) || (this.payType == 5)) {
          EventReporter.getInstance(this.owner.activity).report(1515);
        } else if ((this.payType == 2) || (this.payType == 11)) {
          EventReporter.getInstance(this.owner.activity).report(1609);
        } else if (this.payType == 8) {
          EventReporter.getInstance(this.owner.activity).report(1709);
        }
      } else {
        MessageConfirmDialog dialog = new MessageConfirmDialog(this.owner.activity);
        ResourceHelper.init(this.owner.activity);
        String message = ResourceHelper.getString("pay_query_payresult_time_out", new Object[0]);
        dialog.setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnLeftEvent(new ErrorDismissClickListener(this)).setOnRightEvent(new NetworkTimeoutRightListener(this)).show();
      }
    } else {
      if ((this.payType == 4) || (this.payType == 5)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1514, response.getRetCode() + "");
      } else if ((this.payType == 2) || (this.payType == 11)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1608, response.getRetCode() + "");
      } else if (this.payType == 8) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1514, response.getRetCode() + "");
      }

      // An empty message is replaced on the response object itself, so the dialog never shows
      // blank text.
      if (TextUtils.isEmpty(response.retMsg)) {
        ResourceHelper.init(this.owner.activity);
        response.retMsg = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
      }

      new MessageTipsDialog(this.owner.activity).setMessage(response.retMsg).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new ConfirmDismissClickListener(this)).show();
    }
  }
}
