package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/**
 * This is the Lenovo ID authentication listener bound to one ApkChargeManager.
 */
final class AuthListener implements OnAuthenListener {
    final ApkChargeManager owner;

    AuthListener(ApkChargeManager apkChargeManager) {
        this.owner = apkChargeManager;
    }


}
