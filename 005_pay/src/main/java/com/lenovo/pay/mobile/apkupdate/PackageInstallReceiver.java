/*
 * Waits for the companion package to be added or replaced during ApkInstallChecker's install wait.
 * On a matching broadcast it unregisters itself, cancels the timeout timer unless that timer has
 * already fired, and reports 5000. Removal broadcasts, though included in the filter, are ignored.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;

final class PackageInstallReceiver extends BroadcastReceiver {
	final ApkInstallChecker owner;
	
  PackageInstallReceiver(ApkInstallChecker apkinstallchecker) {
    super();
    this.owner = apkinstallchecker;
  }
  
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
        || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
      // The dialog is dismissed on any add or replace, even for another package; the wait then
      // continues without a dialog.
      SimpleProgressDialog.dismiss();
      String s = intent.getDataString();
      LogUtil.e("CheckApkInstall", s);
      // The whole data string is compared ignoring case, so only that exact package name matches.
      if (s.compareToIgnoreCase("package:com.lenovo.lsf") == 0) {
        owner.stopListening();
        // Skips the cancel once InstallTimeoutTimer has marked the wait as timed out.
        if (!owner.timedOut)
          owner.timeoutTimer.cancel();
        LogUtil.e("CheckApkInstall", "BroadcastReceiver LENOVOAPK_INSTALL_SUCCESS");
        owner.sendResult(5000);
      }
    }
  }
}
