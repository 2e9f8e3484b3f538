package com.lenovo.pay.api;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.service.data.account.SessionManager;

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
            SessionManager.getInstance().setLenovoSt(st);
        } else {
            Logger.debug("paysdk", "getLenovoSt failed");
            SessionManager.getInstance().setLenovoSt("");
        }
        activity.runOnUiThread(new LoginReturnTask(this));
    }
}
