package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * Listener for the quick login started by QuickLoginAction.
 */
final class QuickLoginAuthListener implements OnAuthenListener {
  final QuickLoginAction owner;

  QuickLoginAuthListener(final QuickLoginAction owner) {
    this.owner = owner;
  }

  /**
   * Keeps the new st (empty on failure). A sign-in reloads the balance and asks the user to pay
   * again; a failed one ends the payment.
   */
  public final void onFinished(final boolean success, final String st) {
    PayInfo.getInstance().setSt(success ? st : "");
    final PayRequestResponseHandler handler = owner.owner;
    if (!success) {
      handler.controller.onChargeFailed();
      return;
    }
    handler.activity.runOnUiThread(new Runnable() {
      public void run() {
        SimpleProgressDialog.show(handler.activity,
            ResourceProxy.getString(handler.activity, "com_lenovo_pay_balancing_text"));
        handler.controller.loadBalance(new BalanceRetryCallback(handler));
      }
    });
  }
}
