/*
 * Keeps CashierView's useBalanceChecked flag in step with the balance checkbox. It logs an event
 * only when the box is unchecked, then redraws the balance, pay-button and to-pay rows for the new
 * state.
 */
package com.lenovo.pay.mobile.cashier.view2;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.lenovo.pay.stats.Analytics;

final class BalanceCheckChangeListener implements OnCheckedChangeListener {
    final CashierView cashierView;

    BalanceCheckChangeListener(CashierView cashierView) {
        this.cashierView = cashierView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cashierView.useBalanceChecked = isChecked;
        if (!isChecked) {
            Analytics.onEvent("cashier_click_cancel_checkbox", null);
        }
        cashierView.updateBalanceDisplay(isChecked);
    }
}
