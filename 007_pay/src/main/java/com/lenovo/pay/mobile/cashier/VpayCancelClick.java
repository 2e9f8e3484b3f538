/*
 * Dialog click listener for cancelling the V-coin payment prompt. It only records the
 * "cashier_click_vpay_cancel" event.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.mobile.ui.DialogClickListener;

final class VpayCancelClick extends DialogClickListener {
    private final CashierController controller;

    VpayCancelClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
        Analytics.onEvent("cashier_click_vpay_cancel", null);
    }
}
