/*
 * Passes the text to the callback only when one is set, then always dismisses the popup, so
 * confirming with no callback just closes the keyboard.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

/** Hands the entered text to the callback and closes the keyboard. */
final class ConfirmKeyListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    ConfirmKeyListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    public final void onClick(View view) {
        if (keyboard.callback != null) {
            keyboard.callback.onTextChanged(keyboard.passwordText.toString());
        }
        keyboard.popupWindow.dismiss();
    }
}
