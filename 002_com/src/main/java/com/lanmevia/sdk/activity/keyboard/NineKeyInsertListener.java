/*
 * Inserts button9's label as read on each click, not a fixed 9; with the label 2 and the cursor at
 * 1 in 70, the text becomes 720.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class NineKeyInsertListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    NineKeyInsertListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    /**
     * Inserts button9's current shuffled label at the cursor; the field's length filter trims
     * inserts past the cap.
     */
    public final void onClick(View view) {
        int selectionStart = keyboard.passwordField.getSelectionStart();
        String s = keyboard.button9.getText().toString();
        keyboard.passwordText.insert(selectionStart, s);
    }
}
