/*
 * Dialog action that dismisses its dialog, sets result 99 on the FastPay activity and finishes it.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** The user gave up the payment: ends the activity with the cancel code the pay handler checks. */
final class ExitConfirmCallback extends DialogClickAction {
    static final int RESULT_CANCEL_PAY = 99;

    final FastPay fastPay;

    ExitConfirmCallback(FastPay fastPay) {
        this.fastPay = fastPay;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        // Set before finish, because Android only delivers a result that is set before the
        // activity finishes.
        fastPay.setResult(RESULT_CANCEL_PAY);
        fastPay.finish();
    }
}
