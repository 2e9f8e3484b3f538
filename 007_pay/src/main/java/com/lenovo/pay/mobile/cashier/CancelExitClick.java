/*
 * Dialog click listener for cancelling the exit prompt. It only records the
 * "cashier_click_cancel_exit" analytics event and leaves the cashier open.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.mobile.ui.DialogClickListener;

final class CancelExitClick extends DialogClickListener {
    private final CashierController controller;

    CancelExitClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
        Analytics.onEvent("cashier_click_cancel_exit", null);
    }
}
