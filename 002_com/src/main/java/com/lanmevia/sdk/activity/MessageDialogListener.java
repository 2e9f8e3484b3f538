/*
 * Dismisses its bound dialog and does nothing else, so the card page and its entered values stay
 * as they were.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** Closes the card page's message dialog; the page stays for another try. */
final class MessageDialogListener extends DialogClickAction {
    final CardInfoForm form;

    MessageDialogListener(CardInfoForm form) {
        this.form = form;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
