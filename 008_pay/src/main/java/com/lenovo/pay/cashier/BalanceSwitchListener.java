/*
 * Copies the balance check box state into PayCashier.useBalance and then recomputes whether the
 * pay button or the charge button is shown.
 */
package com.lenovo.pay.cashier;

import android.widget.CompoundButton;

final class BalanceSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final CashierView cashierView;

    BalanceSwitchListener(CashierView cashierView)
    {
        this.cashierView = cashierView;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        if (checked)
        {
            cashierView.cashier.setUseBalance(true);
        }
        else
        {
            cashierView.cashier.setUseBalance(false);
        }

        // This also runs when updateCashBalanceView changes the box through setChecked.
        cashierView.updatePayButtons();
    }
}
