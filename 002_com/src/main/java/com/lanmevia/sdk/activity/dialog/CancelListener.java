/*
 * Binds itself to the given dialog in its constructor, so the click can dismiss it without a later
 * bindDialog call.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Dialog;
import android.view.View;

/** Closes the ConfirmDialog when its button is pressed. */
final class CancelListener extends DialogClickAction {
    final ConfirmDialog owner;

    CancelListener(ConfirmDialog owner, Dialog dialog) {
        this.owner = owner;
        bindDialog(dialog);
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
