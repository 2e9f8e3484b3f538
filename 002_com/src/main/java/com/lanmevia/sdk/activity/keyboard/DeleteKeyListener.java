/*
 * Removes the one character before the selection start; at position 0, or with no selection, the
 * guard fails and nothing happens.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.view.View;

/** Deletes the character before the cursor. */
final class DeleteKeyListener implements View.OnClickListener {
    final SecureKeyboard keyboard;

    DeleteKeyListener(SecureKeyboard secureKeyboard) {
        keyboard = secureKeyboard;
    }

    public final void onClick(View view) {
        int selectionStart = keyboard.passwordField.getSelectionStart();
        if (selectionStart > 0) {
            keyboard.passwordText.delete(selectionStart - 1, selectionStart);
        }
    }
}
