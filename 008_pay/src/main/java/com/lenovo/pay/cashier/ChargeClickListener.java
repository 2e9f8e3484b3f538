/*
 * Starts the charge flow through PayCashier.startCharge and drops taps that isRapidClick flags;
 * that throttle is shared with the pay button.
 */
package com.lenovo.pay.cashier;

import android.view.View;

import com.lenovo.pay.analytics.AnalyticsReporter;

final class ChargeClickListener implements View.OnClickListener
{
    final CashierView cashierView;

    ChargeClickListener(CashierView cashierView)
    {
        this.cashierView = cashierView;
    }

    public void onClick(View view)
    {
        if (CashierView.isRapidClick())
        {
            return;
        }
        AnalyticsReporter.trackAction("cashier_click_charge_vpay");
        cashierView.cashier.startCharge();
    }
}
