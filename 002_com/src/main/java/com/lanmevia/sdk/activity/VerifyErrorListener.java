package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** The SMS code request was refused: lets the user ask again. */
final class VerifyErrorListener extends DialogClickAction {
    final VerifyCodeCallback callback;

    VerifyErrorListener(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        callback.form.getCodeButton.setEnabled(true);
    }
}
