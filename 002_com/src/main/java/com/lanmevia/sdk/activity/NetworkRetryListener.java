/*
 * Dismisses the dialog and re-enables the form's get-code button, which GetCodeClickListener
 * disabled when the request was sent.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** No reply to the SMS code request: lets the user ask again. */
final class NetworkRetryListener extends DialogClickAction {
    final VerifyCodeCallback callback;

    NetworkRetryListener(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        callback.form.getCodeButton.setEnabled(true);
    }
}
