package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * Listener for the quick login that startPay starts when the account is not online.
 */
final class StDataAuthListener implements OnAuthenListener {
  final ApkChargeHandler owner;

  StDataAuthListener(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  /** Keeps the new st (empty on failure); a sign-in goes on with the charge's startPay. */
  public final void onFinished(final boolean success, final String st) {
    PayInfo.getInstance().setSt(success ? st : "");
    if (success) {
      owner.activity.activity.runOnUiThread(new Runnable() {
        public void run() {
          owner.startPay();
        }
      });
    }
  }
}
