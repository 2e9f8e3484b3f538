/*
 * Dialog click listener that runs a supplied PayAction when clicked. Any dialog button can reuse
 * the same action this way, without its own listener class.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class DelegateClick extends DialogClickListener {
    private final CashierController controller;
    private final PayAction action;

    DelegateClick(CashierController parent, PayAction action) {
        this.controller = parent;
        this.action = action;
    }

    @Override
    public final void onAction() {
        this.action.execute();
    }
}
