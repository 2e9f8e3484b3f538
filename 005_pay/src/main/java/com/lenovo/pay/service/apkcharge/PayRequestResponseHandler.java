/*
 * Interprets the reply to a payment request. Codes 0 and 106 carry a BalanceResponse, whose
 * balances are stored in PayInfo before the caller's callback runs. Code 2 refreshes the st: when
 * online it reloads the balance; when offline it shows an expired-account dialog that leads to
 * quick login. Codes 331, 220 and 9, and all others, show dialogs that cannot be cancelled; their
 * close actions report to the controller or do nothing. Code 11 re-initializes the account to
 * reload the goods.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.SdkInitializer;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.BalanceResponse;
import com.lenovo.pay.service.message.response.BaseResponse;

final class PayRequestResponseHandler extends DialogServiceListener {
  final PayRequestLauncher launcher;
  final ICallBack callback;
  /**
   * Hosts the dialogs and toasts shown here and by the action classes that reach it through owner.
   */
  final Activity activity;
  final PayController controller;

  PayRequestResponseHandler(final PayRequestLauncher launcher, final Activity progressActivity,
      final int message, final ICallBack callBack, final Activity activity,
      final PayController controller) {
    super(progressActivity, message);
    this.launcher = launcher;
    callback = callBack;
    this.activity = activity;
    this.controller = controller;
  }

  @Override
  public final void onPostExeute(final BaseResponse baseResponse) {
    try {
      // Finished first, before any branch opens another dialog. Every Exception, including a
      // failed cast, is caught below and printed.
      finishProgressDialog();
      BalanceResponse response = null;
      if (baseResponse.getResultCode() == 0 || baseResponse.getResultCode() == 106) {
        response = (BalanceResponse) baseResponse;
        // Balances are stored before the callback runs, so the callback reads the new values from
        // PayInfo.
        PayInfo.getInstance().setBalance(response.getBalance());
        PayInfo.getInstance().setCashBalance((int) response.getCashBalance());
        callback.onCallBack(response);
      } else if (baseResponse.getResultCode() == 2) {
        if (LenovoIDApi.getStatus(activity) == LOGIN_STATUS.ONLINE) {
          final String st = LenovoIDApi.getStData(activity, "cashier.example", false);
          // The st is stored even when empty. An empty st ends the charge through onChargeFailed;
          // otherwise BalanceRetryCallback receives the reloaded balance.
          PayInfo.getInstance().setSt(st);
          if (!TextUtils.isEmpty(st)) {
            SimpleProgressDialog.show(activity, ResourceProxy
                .getString(activity, "com_lenovo_pay_balancing_text"));
            controller.loadBalance(new BalanceRetryCallback(this));
          } else {
            controller.onChargeFailed();
          }
        } else {
          // Closing this dialog starts quick login through QuickLoginAction.
          new UpdateDialog(activity).setMessage(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_error_account_expired_text"))).setNotCancelable().setNotCanceledOnTouchOutside().setCloseListener(new QuickLoginAction(this)).show();
        }
      } else {
        if (baseResponse.getResultCode() == 331) {
          AnalyticsReporter.reportError("mobile_pay", "fail", baseResponse.getResultCode()+"");
          // Code 331 is logged, and closing its dialog reports the charge as failed through
          // RetryPayAction.
          new UpdateDialog(activity).setMessage(baseResponse.getErrorMsg()).setNotCancelable().setNotCanceledOnTouchOutside().setCloseListener(new RetryPayAction(this)).show();
        } else if (baseResponse.getResultCode() == 220) {
          // Code 220 is not logged as a failure; closing its dialog calls onChargeFinished.
          if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
            baseResponse.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_finish_text")));
          }
          new UpdateDialog(activity).setMessage(baseResponse.getErrorMsg()).setNotCancelable().setNotCanceledOnTouchOutside().setCloseListener(new ChargeAction(this)).show();
        } else if (baseResponse.getResultCode() == 9) {
          AnalyticsReporter.reportError("mobile_pay", "fail", baseResponse.getResultCode()+"");
          if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
            // An empty server message is replaced by the local network-failure text, here and in
            // the default branch.
            baseResponse.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_error_network_failed_text")));
          }
          new UpdateDialog(activity).setMessage(baseResponse.getErrorMsg()).setNotCancelable().setNotCanceledOnTouchOutside().setCloseListener(new ReturnToCashierAction(this)).show();
        } else if (baseResponse.getResultCode() == 11) {
          AnalyticsReporter.reportError("mobile_pay", "fail", baseResponse.getResultCode()+"");
          final int message = ResourceProxy.getString(activity,
              "com_lenovo_pay_error_goods_expired_text");
          // This progress dialog stays while initAccount runs. ChargeAccountCallback dismisses it
          // and, on result 0, refreshes the order.
          SimpleProgressDialog.show(activity, message);
          final SdkInitializer initializer = new SdkInitializer(activity);
          initializer.initAccount(activity, controller.getAppId(), new ChargeAccountCallback(this));
        } else {
          // The message is logged before it is replaced, so an empty server message is logged
          // empty.
          AnalyticsReporter.reportError("mobile_pay", "fail", baseResponse.getErrorMsg());
          if (TextUtils.isEmpty(baseResponse.getErrorMsg())) {
            baseResponse.setErrorMsg(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_error_network_failed_text")));
          }
          new UpdateDialog(activity).setMessage(baseResponse.getErrorMsg()).setNotCancelable().setNotCanceledOnTouchOutside().setCloseListener(new PayFailCancelAction(this)).show();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
