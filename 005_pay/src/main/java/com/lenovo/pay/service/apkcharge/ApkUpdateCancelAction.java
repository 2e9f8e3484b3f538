/*
 * Close button of the checkUpdate error dialog. Its onAction is empty, so no further step follows.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class ApkUpdateCancelAction extends DialogClickListener {
  final PayResponseHandler owner;

  ApkUpdateCancelAction(final PayResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onAction() {}
}
