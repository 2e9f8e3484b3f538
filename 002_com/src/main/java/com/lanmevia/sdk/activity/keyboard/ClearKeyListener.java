/*
 * Clears the keyboard's own editable buffer; the caller gets a value only when confirm is pressed.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

/** Clears the field. */
final class ClearKeyListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    ClearKeyListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    public final void onClick(View view) {
        keyboard.passwordText.clear();
    }
}
