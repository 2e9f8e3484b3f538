/*
 * Dismisses the dialog, then builds a fresh CardInfoForm on the shared FastPay activity with the
 * handler's preferences and shows its card page.
 */
package com.lanmevia.sdk.activity;

import android.view.View;

import com.lanmevia.sdk.activity.dialog.DialogClickAction;

/** The bound card can't be used: opens the card page to bind a new one. */
final class NewBindListener extends DialogClickAction {
    final LoginResponseHandler handler;

    NewBindListener(LoginResponseHandler handler) {
        this.handler = handler;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        new CardInfoForm(FastPay.activity, handler.fastPay.preferences).showCardPage();
    }
}
