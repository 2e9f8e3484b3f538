/*
 * Reports whether the Alipay client package is installed, and whether a given pay mode can go
 * ahead on that basis.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;

/** Whether the Alipay client (package com.alipay.android.app) is on the phone. */
public final class AlipayInstallChecker {

    public static final String ALIPAY_PACKAGE = "com.alipay.android.app";

    private final Activity activity;

    public AlipayInstallChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstalled() {
        return DeviceUtil.isPackageInstalled(activity, ALIPAY_PACKAGE);
    }

    /** Pay mode 1 needs the client; the web pay (other modes) needs nothing installed. */
    public boolean checkInstalled(int payMode) {
        // Mode 1 returns the install check; any other mode, say 2, returns true without checking
        // the device.
        return payMode != 1 || isInstalled();
    }
}
