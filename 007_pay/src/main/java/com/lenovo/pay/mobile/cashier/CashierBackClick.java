/*
 * Dialog click listener for the cashier's back action. It keeps a reference to its
 * CashierController, and its onAction has an empty body.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class CashierBackClick extends DialogClickListener {
    private final CashierController controller;

    CashierBackClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
    }
}
