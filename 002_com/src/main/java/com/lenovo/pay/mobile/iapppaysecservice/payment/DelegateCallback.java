/*
 * Confirm handler for a pay query dialog: dismisses the owning PayQueryTask, then stores its
 * request id in PayResultQuery.lastRequestId.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class DelegateCallback extends DialogButtonListener
{

    DelegateCallback(PayQueryTask payquerytask)
    {
        super();
        parent = payquerytask;
    }

    @Override
    public final void onConfirm()
    {
        parent.dismiss();
        PayResultQuery.lastRequestId = parent.requestId;
    }

    final PayQueryTask parent;
}
