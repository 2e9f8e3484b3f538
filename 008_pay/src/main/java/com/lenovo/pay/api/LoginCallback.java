/*
 * Receives the quick-login outcome that PayController.startPay requests when the user is not
 * online and stores the token in AccountState. It then hands over to LoginReturnTask so that the
 * cashier starts on the UI thread.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.fee.AccountState;

import java.util.Map;

final class LoginCallback implements OnAuthenListener {
    LoginCallback(PayController controller, Activity context, Map params, Handler handler) {
        this.controller = controller;
        this.activity = context;
        this.params = params;
        this.handler = handler;
    }

    final Activity activity;
    final Map params;
    final Handler handler;
    final PayController controller;

    public final void onFinished(boolean success, String st) {
        if (success) {
            Logger.debug("paysdk", "getLenovoSt success");
            AccountState.getInstance().setSt(st);
        } else {
            Logger.debug("paysdk", "getLenovoSt failed");
            AccountState.getInstance().setSt("");
        }
        activity.runOnUiThread(new LoginReturnTask(this));
    }
}
