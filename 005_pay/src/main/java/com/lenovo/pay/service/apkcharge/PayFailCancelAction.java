/*
 * Close button of the generic payment-failure dialog; its onAction is empty, so nothing follows.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class PayFailCancelAction extends DialogClickListener {
  final PayRequestResponseHandler owner;

  PayFailCancelAction(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {}
}
