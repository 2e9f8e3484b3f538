/*
 * Handles each response to a card-charge status query and decides whether to finish, poll again or
 * ask the user. A success calls the supplied callback. A pending status or a network-type failure
 * re-posts message 1 on the owner's handler while owner.remainingRetries lasts, then shows a
 * dialog whose listeners either reset the budget or give up. Other codes report an event chosen by
 * payType and show a toast. The progress dialog stays up while polling continues and is closed
 * only on a final outcome or by a listener.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PayQueryResponse;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressDialogTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeChecker;

import java.util.Date;

final class CardChargeQueryTask extends ProgressDialogTask
{
  final int payType;
  final TimeChecker timeChecker;
  final CardChargeQuery owner;
  final ICallBack callback;

  CardChargeQueryTask(CardChargeQuery query, Activity activity, String title, ICallBack callBack, int payType) {
    super(activity, title);
    this.owner = query;
    this.callback = callBack;
    // no time limit is checked for card charges
    this.timeChecker = null;
    this.payType = payType;
  }

  public final void onPostExeute(BaseResponse response) {
    // Return code 0 means the query itself succeeded, and status tells the charge state. Here the
    // response must be a PayQueryResponse for the cast to hold.
    if ((response != null) && (response.getRetCode() == 0)) {
      PayQueryResponse payQueryResponse = (PayQueryResponse)response;
      // Status 1 ends polling: it stores the new balance, reports the event and calls the
      // callback, and no further message is posted.
      if (payQueryResponse.status == 1) {
        dismissPD();
        int balance = payQueryResponse.balance;
        UserInfoManager.getInstance().setBalance(payQueryResponse.balance);

        int rate = (int)Double.parseDouble(this.owner.prefs.getString("yingyongdou_rate", "10"));
        PayAnalytics.reportVPay04("1001", String.valueOf(PayHubActivity.poundage), String.valueOf(rate), String.valueOf(PayLauncher.lastOrderNo));
        this.callback.onCallBack();
        return;
      }
      // Status 0 is still pending. Polling continues by posting another message 1 rather than by
      // looping here.
      if (payQueryResponse.status == 0) {
        if (this.timeChecker != null) {
          this.owner.currentDate = new Date();
          Logger.debug("startDate2" + this.owner.lastDate);
          int stats = this.timeChecker.check(this.owner.lastDate, this.owner.currentDate);

          this.owner.lastDate = this.owner.currentDate;
          if (1 == stats) {
            dismissPD();
            this.owner.handler.removeMessages(1);
            this.owner.stopped = true;
            ResourceHelper.init(this.owner.activity);
            String message = ResourceHelper.getString("outtimes_4_charge", new Object[0]);
            new MessageTipsDialog(this.owner.activity).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new TimeoutSureListener(this)).show();
            return;
          }

        }

        // Each pending reply spends one retry. For example, with maxRetries 3, the fourth pending
        // reply finds 0 and falls through to the dialog.
        if (this.owner.remainingRetries > 0) {
          this.owner.remainingRetries -= 1;
          this.owner.handler.sendEmptyMessageDelayed(1, this.owner.delayMillis);
        }
        else {
          // The progress dialog is left open here, and ContinueQueryListener or LaterQueryListener
          // decides what happens next.
          MessageConfirmDialog dialog = new MessageConfirmDialog(this.owner.activity).setCancelable(false);
          ResourceHelper.init(this.owner.activity);
          String message = ResourceHelper.getString("pay_card_charge_no_status", new Object[0]);
          dialog.setMessage(message).setCanceledOnTouchOutside(false).setOnLeftEvent("继续查询", new ContinueQueryListener(this)).setOnRightEvent("稍后查询", new LaterQueryListener(this)).show();
        }return;
      }

      // Any status other than 0 or 1 lands here. The code reported is the return code, which is
      // always 0 in this branch, and the event id is chosen by payType; other pay types report
      // nothing.
      if ((this.payType == 4) || (this.payType == 5)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1514, response.getRetCode() + "");
      } else if ((this.payType == 2) || (this.payType == 11)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1608, response.getRetCode() + "");
      } else if (this.payType == 8) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1708, response.getRetCode() + "");
      }
      dismissPD();
      Toast.makeText(this.owner.activity, payQueryResponse.getDesc(), Toast.LENGTH_SHORT).show();
      return;
    }
    // Return code 332 defers all handling to PayFailListener. That listener closes the progress
    // dialog and calls the cashier's payFail.
    if ((response != null) && (response.getRetCode() == 332)) {
      String message = ((PayQueryResponse)response).getDesc();
      new MessageTipsDialog(this.owner.activity).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).setOnSureEvent(new PayFailListener(this)).show();
      return;
    }
    // Any non-null response whose code is not one of the network-type codes -1, -2 or -99 is
    // treated as final and is not retried.
    if ((response != null) && (response.getRetCode() != -2) && (response.getRetCode() != -1) && (response.getRetCode() != -99)) {
      Double.parseDouble(this.owner.prefs.getString("yingyongdou_rate", "10"));
      if ((this.payType == 4) || (this.payType == 5)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1514, response.getRetCode() + "");
      } else if ((this.payType == 2) || (this.payType == 11)) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1608, response.getRetCode() + "");
      } else if (this.payType == 8) {
        EventReporter.getInstance(this.owner.activity).reportWithCode(1708, response.getRetCode() + "");
      }
      dismissPD();
      // An empty server message is replaced by a local network-error string, so the toast is never
      // blank.
      if (TextUtils.isEmpty(response.getRetMsg())) {
        Activity activity = this.owner.activity;
        ResourceHelper.init(this.owner.activity);
        Toast.makeText(activity, ResourceHelper.getString("pay_network_unconnent", new Object[0]), Toast.LENGTH_SHORT).show();
      }
      else {
        Toast.makeText(this.owner.activity, response.getRetMsg(), Toast.LENGTH_SHORT).show();
      }return;
    }
    Double.parseDouble(this.owner.prefs.getString("yingyongdou_rate", "10"));
    // A null response or codes -1, -2 and -99 end up here and are retried like a pending status.
    // They report a plain event instead of a coded one.
    if (this.owner.remainingRetries > 0) {
      this.owner.remainingRetries -= 1;
      this.owner.handler.sendEmptyMessageDelayed(1, this.owner.delayMillis);
      if ((this.payType == 4) || (this.payType == 5)) {
        EventReporter.getInstance(this.owner.activity).report(1515);
      } else if ((this.payType == 2) || (this.payType == 11)) {
        EventReporter.getInstance(this.owner.activity).report(1609);
      } else if (this.payType == 8)
        EventReporter.getInstance(this.owner.activity).report(1709);
    }
    else
    {
      // Once the budget is used up, RetryNowListener restarts polling with a full budget, and
      // WaitQueryListener closes the progress dialog.
      MessageConfirmDialog dialog = new MessageConfirmDialog(this.owner.activity);
      ResourceHelper.init(this.owner.activity);
      String message = ResourceHelper.getString("pay_card_charge_no_status", new Object[0]);
      MessageConfirmDialog messageDialog = dialog.setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false);
      ResourceHelper.init(this.owner.activity);
      MessageConfirmDialog leftDialog = messageDialog.setOnLeftEvent(ResourceHelper.getString("pay_btn_now", new Object[0]), new RetryNowListener(this));
      ResourceHelper.init(this.owner.activity);
      leftDialog.setOnRightEvent(ResourceHelper.getString("pay_wait_query", new Object[0]), new WaitQueryListener(this)).show();
    }
  }
}
