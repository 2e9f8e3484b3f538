/*
 * Reads button0's current label, not a fixed 0, and inserts it at the selection start; with the
 * label 9 and the cursor at 1 in 56, the text becomes 596.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class ZeroKeyInsertListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    ZeroKeyInsertListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    /**
     * Inserts button0's current shuffled label at the cursor; the field's length filter trims
     * inserts past the cap.
     */
    public final void onClick(View view) {
        int selectionStart = keyboard.passwordField.getSelectionStart();
        String s = keyboard.button0.getText().toString();
        keyboard.passwordText.insert(selectionStart, s);
    }
}
