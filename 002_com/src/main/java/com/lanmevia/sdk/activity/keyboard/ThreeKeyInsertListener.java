/*
 * Reads button3's shuffled label on each click and inserts it at the selection start; with the
 * label 7 and the cursor at 2 in 12, the text becomes 127.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

final class ThreeKeyInsertListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    ThreeKeyInsertListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    /**
     * Inserts button3's current shuffled label at the cursor; the field's length filter trims
     * inserts past the cap.
     */
    public final void onClick(View view) {
        int selectionStart = keyboard.passwordField.getSelectionStart();
        String s = keyboard.button3.getText().toString();
        keyboard.passwordText.insert(selectionStart, s);
    }
}
