/*
 * Dialog click listener for confirming the V-coin payment prompt. It records
 * "cashier_click_vpay_ok" and then starts payByVcoin on the controller.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.mobile.ui.DialogClickListener;

final class VpayConfirmClick extends DialogClickListener {
    private final CashierController controller;

    VpayConfirmClick(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onAction() {
        Analytics.onEvent("cashier_click_vpay_ok", null);
        this.controller.payByVcoin();
    }
}
