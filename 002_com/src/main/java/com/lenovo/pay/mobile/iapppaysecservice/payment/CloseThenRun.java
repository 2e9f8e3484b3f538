/*
 * Confirm handler that reports the payment as failed to the owner's pay controller, then closes
 * the query task's dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CloseThenRun extends DialogButtonListener
{
    final PayQueryTask listener;

    CloseThenRun(PayQueryTask l)
    {
        super();
        listener = l;
    }

    @Override
    public final void onConfirm()
    {
        listener.owner.payController.onPayFailed();
        listener.dismiss();
    }
}
