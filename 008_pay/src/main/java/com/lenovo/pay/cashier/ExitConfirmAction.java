/*
 * Confirm handler of the exit dialog opened by PayCashier.handleBackKey; it logs the click and
 * closes the cashier with result 1003.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.listener.DismissClickListener;
import com.lenovo.pay.analytics.AnalyticsReporter;

final class ExitConfirmAction extends DismissClickListener
{
    final PayCashier cashier;

    ExitConfirmAction(PayCashier cashier)
    {
        this.cashier = cashier;
    }

    @Override
    public void onConfirm()
    {
        AnalyticsReporter.trackAction("cashier_click_confirm_exit");
        cashier.finishWithResult(1003);
    }
}
