/*
 * Dialog click listener for the cashier's close action. It keeps its CashierController, and its
 * onAction has an empty body.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class CashierCloseClick extends DialogClickListener {
    private final CashierController controller;

    CashierCloseClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
    }
}
