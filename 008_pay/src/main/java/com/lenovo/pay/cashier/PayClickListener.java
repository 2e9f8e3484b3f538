/*
 * Sends a pay button tap to PayCashier.pay(true) after the shared isRapidClick throttle, which
 * submits the order with openFlag false.
 */
package com.lenovo.pay.cashier;

import android.view.View;

import com.lenovo.pay.analytics.AnalyticsReporter;

final class PayClickListener implements View.OnClickListener
{
    final CashierView cashierView;

    PayClickListener(CashierView cashierView)
    {
        this.cashierView = cashierView;
    }

    public void onClick(View view)
    {
        if (CashierView.isRapidClick())
        {
            return;
        }

        AnalyticsReporter.trackAction("cashier_click_vpay");
        cashierView.cashier.pay(true);
    }
}
