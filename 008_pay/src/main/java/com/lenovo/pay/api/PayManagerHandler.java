/*
 * Handler bound to PayManagerActivity; it keeps a reference to the activity and handles messages
 * with the default behaviour only.
 */
package com.lenovo.pay.api;

import android.os.Handler;
import android.os.Message;

final class PayManagerHandler extends Handler {
    PayManagerHandler (PayManagerActivity activity) {
        this.activity = activity;
    }

    final  PayManagerActivity activity;

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
