/*
 * Progress-dialog callback for a pay response. After the base class handles the response, a code
 * of 0 refreshes the balance in payView, and notifyPayResult is then called for every response,
 * whatever its code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;
import com.lenovo.pay.mobile.response.BaseResponse;

final class PayResultListener extends ProgressDialogBase {
    final PayController payContext;

    PayResultListener(PayController pay, Activity activity, String msg) {
        super(activity, msg);
        payContext = pay;
    }

    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        if (response.code == 0) {
            payContext.payView.refreshBalance();
        }
        payContext.notifyPayResult();
    }
}
