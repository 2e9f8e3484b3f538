/*
 * Ignores the result of the configuration load started by initSingleSdk with login enabled.
 */
package com.lenovo.pay.api;

final class SingleInitNoOpCallback implements ResultCallback {

    public final void onResult(int resultCode) {
    }
}
