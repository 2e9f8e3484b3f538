package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Close button of the code-331 dialog; reports the charge as failed to controller.
 */
final class RetryPayAction extends DialogClickListener {
  final PayRequestResponseHandler owner;

  RetryPayAction(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {
    owner.controller.onChargeFailed();
  }
}
