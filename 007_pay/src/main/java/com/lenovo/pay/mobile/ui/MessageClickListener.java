/*
 * Default listener for the sure button: the base class dismisses the dialog on click, and onAction
 * adds nothing.
 */
package com.lenovo.pay.mobile.ui;

/**
 * 点击提示框 不做任何处理，传送空实现 {@link MessageDialog}.
 * 
 *
 */

final class MessageClickListener extends DialogClickListener {

    final MessageDialog messageDialog;

    MessageClickListener(MessageDialog messageDialog, TransparentDialog dialog) {
        super(dialog);
        this.messageDialog = messageDialog;
    }

    @Override
    public final void onAction() {}
}
