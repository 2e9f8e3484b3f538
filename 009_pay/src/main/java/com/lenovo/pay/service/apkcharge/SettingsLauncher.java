/*
 * Dialog button action that opens the account settings activity in the com.lenovo.lsf package
 * through an explicit class-name intent.
 */
package com.lenovo.pay.service.apkcharge;

import android.content.Intent;

import com.lenovo.pay.mobile.listener.DialogClickListener;

// 打开lsf账户设置页面
final class SettingsLauncher extends DialogClickListener {
    final ApkChargeManager owner;

    SettingsLauncher(ApkChargeManager apkChargeManager) {
        super();
        this.owner = apkChargeManager;
    }

    @Override
    public final void onClick() {
        // If that package or activity is absent, startActivity throws; the exception is only
        // printed, so the click shows nothing.
        try {
            Intent intent = new Intent();
            intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.account.PsUserSettingActivity");
            this.owner.host.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
