/*
 * Close button of the code-220 dialog in PayRequestResponseHandler; it reports the charge as
 * finished to the controller.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class ChargeAction extends DialogClickListener {
  final PayRequestResponseHandler owner;

  ChargeAction(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    owner.controller.onChargeFinished();
  }
}
