/*
 * Default listener for the know button: the base class dismisses the dialog on click, and onAction
 * adds nothing. The builder reference is stored but not read here.
 */
package com.lenovo.pay.mobile.ui;

/**
 * 点击提示框 不做任何处理，传送空实现 {@link ActivityDialogBuilder}.
 * 
 *
 */

final class ActivityDialogClickListener extends DialogClickListener {

    final ActivityDialogBuilder builder;

    ActivityDialogClickListener(ActivityDialogBuilder builder, TransparentDialog dialog) {
        super(dialog);
        this.builder = builder;
    }

    @Override
    public final void onAction() {}
}
