/*
 * Reacts to a result of 0 by preparing for and starting an update install. It shows a wait dialog,
 * starts InstallTimeoutTimer, registers a PackageInstallReceiver for package added, removed and
 * replaced broadcasts, and then opens the installer on the downloaded file. All of this state is
 * written into the ApkInstallChecker reached through the owning UpdateConfirmListener, and any
 * other result is ignored.
 */
package com.lenovo.pay.mobile.update;

import android.content.IntentFilter;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

import java.io.File;

final class InstallCallBack implements ICallBack {
    final UpdateConfirmListener owner;

    InstallCallBack(UpdateConfirmListener listener) {
        this.owner = listener;
    }

    public final void onCallBack(Object value) {
        // Assumes an Integer; a null or another type throws here.
        Integer result = (Integer)value;
        if (result.intValue() == 0) {
            ApkInstallChecker checker = this.owner.owner;
            SimpleProgressDialog.show(checker.context, ResourceProxy.getString(checker.context, "com_lenovo_pay_intallupdate_wait_text"));
            checker.timer = new InstallTimeoutTimer(checker);
            checker.timer.start();
            // The receiver is created once and reused, while the filter is rebuilt on every call.
            if (checker.receiver == null) {
                checker.receiver = new PackageInstallReceiver(checker);
            }

            // listen for the package being installed or replaced
            checker.packageFilter = new IntentFilter();
            // Package broadcasts carry package: URIs, so without this scheme the filter would
            // match none of them.
            checker.packageFilter.addDataScheme("package");
            checker.packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
            checker.packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            checker.packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            checker.context.registerReceiver(checker.receiver, checker.packageFilter);
            String apkPath = "";
            // Must produce the same path ApkDownloader wrote to, e.g. "<external files
            // dir>/120lenovoid.apk" for version 120.
            if (checker.installType == 0) {
                apkPath = checker.context.getExternalFilesDir(null) + File.separator + checker.apkVersion + "lenovoid.apk";
            } else if (checker.installType == 1) {
                apkPath = checker.context.getExternalFilesDir(null) + File.separator + 4202074 + "zukid.apk";
            }

            // Runs after the receiver is registered, so the install broadcast arrives while it is
            // listening.
            ToolUtils.startInstall(checker.context, apkPath);
        }

    }
}
