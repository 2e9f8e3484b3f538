/*
 * Ignores the result code of the configuration load started by initSdk.
 */
package com.lenovo.pay.api;

final class InitNoOpCallback implements ResultCallback {
    InitNoOpCallback() {
    }

    public final void onResult(int paramInt) {
    }
}
