/*
 * Runs on the UI thread after login and starts the cashier with the cached config and the
 * parameters parsed before login.
 */
package com.lenovo.pay.api;

import com.lenovo.pay.core.ConfigLoader;

final class LoginReturnTask implements Runnable {
    LoginReturnTask(LoginCallback paramLoginCallback) {
        loginCallback = paramLoginCallback;
    }

    final LoginCallback loginCallback;

    public final void run() {
        loginCallback.controller.payHelper.start(loginCallback.activity, ConfigLoader.getCachedConfig(), loginCallback.params, loginCallback.controller);
    }
}
