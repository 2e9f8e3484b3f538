/*
 * Turns ApkInstallChecker's message codes into the caller's onResult on the looper given at
 * construction: 5000 gives 1 and 5001 gives 0. Other codes are dropped.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 将安装检测结果回调给调用方
final class ApkInstallHandler extends Handler {
  final ApkInstallChecker owner;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
     // 已安装或安装成功
     case 5000:
        // The callback is read when the message is delivered, so it goes to whichever callback the
        // latest checkInstall stored.
        if (owner.callback != null)
          owner.callback.onResult(1);
        break;
     // 安装超时
     case 5001:
        if (owner.callback != null)
          owner.callback.onResult(0);
        break;
      default:
        break;
    }
  }
  public ApkInstallHandler(ApkInstallChecker apkinstallchecker, Looper looper) {
    super(looper);
    this.owner = apkinstallchecker;
  }
}
