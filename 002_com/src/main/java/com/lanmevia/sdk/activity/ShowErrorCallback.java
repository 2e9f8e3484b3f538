/*
 * Dismisses its dialog, then sets RESULT_OK on the static FastPay activity before finishing it;
 * unlike ExitConfirmCallback, it does not send the 99 cancel code.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** After an error is shown, ends the fast-pay activity as failed. */
final class ShowErrorCallback extends DialogClickAction {

    public final void onClick(View view) {
        dialog.dismiss();
        FastPay.activity.setResult(Activity.RESULT_OK);
        FastPay.activity.finish();
    }
}
