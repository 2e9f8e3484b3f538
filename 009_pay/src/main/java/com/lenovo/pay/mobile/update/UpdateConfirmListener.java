/*
 * Starts the APK download when the user presses the update dialog's button, passing on the
 * checker's install type, URL and version.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class UpdateConfirmListener extends DialogClickListener {
    final ApkInstallChecker owner;

    UpdateConfirmListener(ApkInstallChecker checker) {
        this.owner = checker;
    }

    @Override
    public final void onButtonClick() {
        ApkDownloader downloader = new ApkDownloader(this.owner.context, this.owner.installType, this.owner.downloadUrl, this.owner.apkVersion);
        // Auto-install is off because InstallCallBack registers the install receiver before it
        // launches the installer itself.
        downloader.start(new InstallCallBack(this), false);
    }
}
