/*
 * Receives the download result from ShowUpdateDialogAction's ApkDownloader.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;

final class UpdateDialogCallback implements ICallBack {
  final ShowUpdateDialogAction action;

  UpdateDialogCallback(final ShowUpdateDialogAction action) {
    this.action = action;
  }

  @Override
  public final void onCallBack(final Object result) {
    // The cast needs an Integer. A null result fails unboxing with NullPointerException, and any
    // other type throws ClassCastException.
    final int downloadRet = (Integer) result;
  }
}
