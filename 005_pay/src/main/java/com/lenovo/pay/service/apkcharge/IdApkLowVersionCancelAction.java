/*
 * Confirm button of OrderResponseCallback's low-version dialog; its onAction is empty, so nothing
 * follows.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class IdApkLowVersionCancelAction extends DialogClickListener {
  final OrderResponseCallback owner;

  IdApkLowVersionCancelAction(final OrderResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {}
}
