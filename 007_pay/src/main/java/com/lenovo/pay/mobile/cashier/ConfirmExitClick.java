/*
 * Dialog click listener for confirming the exit prompt. It records "cashier_click_confirm_exit",
 * then ends the payment through the controller's finishPay with code 1003.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.mobile.ui.DialogClickListener;

final class ConfirmExitClick extends DialogClickListener {
    private final CashierController controller;

    ConfirmExitClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
        Analytics.onEvent("cashier_click_confirm_exit", null);
        this.controller.finishPay(1003);
    }
}
