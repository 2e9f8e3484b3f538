/*
 * Adds no behaviour; onConfirm is inherited, so both dialogs call startCharge.
 */
package com.lenovo.pay.cashier;

/**
 * Confirming the too-little-money dialog when cash balance counts: the same charge as
 * ChargeConfirmAction.
 */
final class VirtualCoinConfirmAction extends ChargeConfirmAction
{
    VirtualCoinConfirmAction(PayCashier cashier)
    {
        super(cashier);
    }
}
