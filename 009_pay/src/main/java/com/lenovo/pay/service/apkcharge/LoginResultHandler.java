/*
 * Passes the APK login result back into ApkChargeManager: code 1 resumes account charging, and
 * every other code goes to the manager's static login-failure handling.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.api.IApkLoginResultCallback;

//登录结果的回调
final class LoginResultHandler implements IApkLoginResultCallback {
    final ApkChargeManager owner;

    LoginResultHandler(ApkChargeManager apkChargeManager) {
        this.owner = apkChargeManager;
    }

    public final void onResult(int i) {
        //登录成功执行此方法
        if (1 == i) {
            this.owner.startAccountCharge();
        } else {
            ApkChargeManager.handleLoginFailure(this.owner);
        }
    }
}
