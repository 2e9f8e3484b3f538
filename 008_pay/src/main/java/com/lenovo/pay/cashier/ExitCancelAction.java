/*
 * Uses the dismiss listener's confirm hook for the cancel button and only reports the
 * "cashier_click_cancel_exit" action.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.listener.DismissClickListener;

/**
 * Cancelling the back-key dialog tracks the choice; the cashier stays open.
 */
final class ExitCancelAction extends DismissClickListener
{
    final PayCashier cashier;

    ExitCancelAction(PayCashier cashier)
    {
        this.cashier = cashier;
    }

    @Override
    public void onConfirm()
    {
        AnalyticsReporter.trackAction("cashier_click_cancel_exit");
    }
}
