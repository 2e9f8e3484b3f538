/*
 * Holds the cashier and calls its startCharge on confirm. VirtualCoinConfirmAction extends it
 * unchanged.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.core.listener.DismissClickListener;

/**
 * Confirming the too-little-money dialog starts the charge through the account app.
 */
class ChargeConfirmAction extends DismissClickListener
{
    /**
     * Package-visible, so subclasses use the same cashier.
     */
    final PayCashier cashier;

    ChargeConfirmAction(PayCashier cashier)
    {
        this.cashier = cashier;
    }

    @Override
    public void onConfirm()
    {
        cashier.startCharge();
    }
}
