/*
 * Like CancelListener, it binds the dialog in its constructor and only dismisses it on click.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Dialog;
import android.view.View;

/** Closes the TipDialog when its button is pressed. */
final class SureListener extends DialogClickAction {
    final TipDialog owner;

    SureListener(TipDialog owner, Dialog dialog) {
        this.owner = owner;
        bindDialog(dialog);
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }
}
