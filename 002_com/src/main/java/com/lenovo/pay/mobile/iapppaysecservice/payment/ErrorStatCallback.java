/*
 * Cancel listener for the timeout dialog that PayQueryTask shows. It reports one statistics event
 * chosen by the task's pay type, then dismisses the task and stores its request id in
 * PayResultQuery.lastRequestId.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class ErrorStatCallback extends DialogButtonListener
{

    ErrorStatCallback(PayQueryTask payquerytask)
    {
        super();
        parent = payquerytask;
    }

    @Override
    public final void onConfirm()
    {
        // Pay types 4 and 5 share one event, and 2 and 11 share another; any other type reports
        // nothing.
        if(parent.payType == 4 || parent.payType == 5)
            EventReporter.getInstance(parent.owner.activity).addEvent(1511);
        else
        if(parent.payType == 2 || parent.payType == 11)
            EventReporter.getInstance(parent.owner.activity).addEvent(1605);
        else
        if(parent.payType == 8)
            EventReporter.getInstance(parent.owner.activity).addEvent(1705);
        parent.dismiss();
        PayResultQuery.lastRequestId = parent.requestId;
    }

    final PayQueryTask parent;
}
