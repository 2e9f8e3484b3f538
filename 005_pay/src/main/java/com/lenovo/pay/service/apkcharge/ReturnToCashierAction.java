package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Close button of the code-9 network dialog; reports the charge as failed to controller.
 */
final class ReturnToCashierAction extends DialogClickListener {
  final PayRequestResponseHandler owner;

  ReturnToCashierAction(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    owner.controller.onChargeFailed();
  }
}
