package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * This is the Lenovo ID authentication listener bound to one ApkChargeManager.
 */
final class AuthListener implements OnAuthenListener {
    final ApkChargeManager owner;

    AuthListener(ApkChargeManager apkChargeManager) {
        this.owner = apkChargeManager;
    }

    /**
     * After quick login the new St is kept; on success charging starts again on the UI thread.
     */
    public final void onFinished(boolean success, String st) {
        PayInfo.getInstance().setSt(success ? st : "");
        if (success) {
            owner.host.activity.runOnUiThread(new Runnable() {
                public void run() {
                    owner.startAccountCharge();
                }
            });
        }
    }


}
