/*
 * Confirm handler that logs an event chosen by the query task's pay type (4 or 5, 2 or 11, or 8;
 * other types log nothing), closes the task's dialog, and records its request id as the last one
 * handled.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class ReportAndApply extends DialogButtonListener
{
    final PayQueryTask listener;

    ReportAndApply(PayQueryTask l)
    {
        super();
        listener = l;
    }

    @Override
    public final void onConfirm()
    {
        if(listener.payType == 4 || listener.payType == 5)
            EventReporter.getInstance(listener.owner.activity).addEvent(1513);
        else
        if(listener.payType == 2 || listener.payType == 11)
            EventReporter.getInstance(listener.owner.activity).addEvent(1607);
        else
        if(listener.payType == 8)
            EventReporter.getInstance(listener.owner.activity).addEvent(1707);
        listener.dismiss();
        PayResultQuery.lastRequestId = listener.requestId;
    }
}
