/*
 * Default listener for the cancel button: the base class dismisses the dialog on click, and
 * onAction adds nothing.
 */
package com.lenovo.pay.mobile.ui;

/**
 * 点击提示框 不做任何处理，传送空实现 {@link ConfirmDialog}.
 * 
 *
 */

final class ConfirmClickListener extends DialogClickListener {

    final ConfirmDialog confirmDialog;

    ConfirmClickListener(ConfirmDialog confirmDialog, TransparentDialog dialog) {
        super(dialog);
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onAction() {}
}
