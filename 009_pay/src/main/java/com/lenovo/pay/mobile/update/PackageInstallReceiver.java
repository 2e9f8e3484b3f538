/*
 * Listens for the package broadcasts that InstallCallBack registers for, and posts success 5000 to
 * ApkInstallChecker once the package named in LsfConfig is added or replaced.
 */
package com.lenovo.pay.mobile.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;

final class PackageInstallReceiver extends BroadcastReceiver {
    final ApkInstallChecker owner;

    PackageInstallReceiver(ApkInstallChecker checker) {
        this.owner = checker;
    }

    public final void onReceive(Context context, Intent intent) {
        // Removal broadcasts arrive but are ignored here. Any add or replace dismisses the wait
        // dialog, even for a different package.
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            SimpleProgressDialog.dismiss();
            String dataString = intent.getDataString();
            LogUtil.e("CheckApkInstall", dataString);
            // The data string has the form package: followed by the name, and it is compared
            // without regard to case against LsfConfig's current package name.
            if (dataString.compareToIgnoreCase("package:" + LsfConfig.getInstance().getPackageName()) == 0) {
                this.owner.stopListening();
                if (!this.owner.installDetected) {
                    this.owner.timer.cancel();
                }

                LogUtil.e("CheckApkInstall", "BroadcastReceiver IDAPK_INSTALL_SUCCESS");
                this.owner.postResult(5000);
            }
        }

    }
}
