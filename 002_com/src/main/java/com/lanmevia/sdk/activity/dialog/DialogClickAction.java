/*
 * Subclasses call dialog.dismiss in onClick, so bindDialog must run before any click, or dismiss
 * is called on null.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Dialog;
import android.view.View;

/** A dialog button's action; the dialog binds itself so the action can close it. */
public abstract class DialogClickAction implements View.OnClickListener {
    protected Dialog dialog;

    public final void bindDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
