/*
 * Cancel button of ApkLoginResultListener's offline tip; it is empty, so the payment does not
 * continue.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class OfflineTipCancelAction extends DialogClickListener {
  final ApkChargeHandler owner;

  OfflineTipCancelAction(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {}
}
