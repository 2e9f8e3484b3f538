package com.lenovo.pay.api;

import com.lenovo.pay.service.SdkInitializer;

final class LoginReturnTask implements Runnable {
    LoginReturnTask(LoginCallback paramLoginCallback) {
        loginCallback = paramLoginCallback;
    }

    final LoginCallback loginCallback;

    public final void run() {
        loginCallback.controller.payHelper.start(loginCallback.activity, SdkInitializer.getConfig(), loginCallback.params, loginCallback.controller);
    }
}
