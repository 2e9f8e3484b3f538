/*
 * Close button of the expired-account dialog. It starts quick login, and QuickLoginAuthListener
 * then reloads the balance or ends the charge.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.listener.DialogClickListener;

final class QuickLoginAction extends DialogClickListener {
  final PayRequestResponseHandler owner;

  QuickLoginAction(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    LenovoIDApi.getStDataByQuickLogin(owner.activity, "cashier.example", new QuickLoginAuthListener(this), true,
        null);
  }
}
