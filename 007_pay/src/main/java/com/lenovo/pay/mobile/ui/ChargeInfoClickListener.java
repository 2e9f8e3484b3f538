/*
 * Default listener for the sure button: the base class dismisses the dialog on click, and onAction
 * adds nothing. The dialog reference is stored but not read here.
 */
package com.lenovo.pay.mobile.ui;

/**
 * 点击提示框 不做任何处理，传送空实现 {@link ChargeInfoDialog}.
 * 
 *
 */

final class ChargeInfoClickListener extends DialogClickListener {

    final ChargeInfoDialog infoDialog;

    ChargeInfoClickListener(ChargeInfoDialog chargeInfoDialog, TransparentDialog dialog) {
        super(dialog);
        this.infoDialog = chargeInfoDialog;
    }

    @Override
    public final void onAction() {}
}
