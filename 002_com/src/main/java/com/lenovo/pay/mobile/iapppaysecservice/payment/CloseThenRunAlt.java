/*
 * Confirm handler that marks the payment failed through the owner's pay controller, and only
 * afterwards closes the query task's dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CloseThenRunAlt extends DialogButtonListener
{

    final PayQueryTask listener;

    CloseThenRunAlt(PayQueryTask l)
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
