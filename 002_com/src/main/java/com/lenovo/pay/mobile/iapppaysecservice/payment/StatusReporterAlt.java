/*
 * Follows the same steps as StatusReporter with its own event ids: it logs an event chosen by pay
 * type (4 or 5, 2 or 11, or 8; other types log nothing), resets the owner's retriesLeft to
 * maxTimes and then posts message 2 to the owner's handler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class StatusReporterAlt extends DialogButtonListener
{
    final PayQueryTask listener;

    StatusReporterAlt(PayQueryTask l)
    {
        super();
        listener = l;
    }

    @Override
    public final void onConfirm()
    {
        if(listener.payType == 4 || listener.payType == 5)
            EventReporter.getInstance(listener.owner.activity).addEvent(1512);
        else
        if(listener.payType == 2 || listener.payType == 11)
            EventReporter.getInstance(listener.owner.activity).addEvent(1606);
        else
        if(listener.payType == 8)
            EventReporter.getInstance(listener.owner.activity).addEvent(1706);
        listener.owner.retriesLeft = listener.owner.maxTimes;
        listener.owner.handler.sendEmptyMessage(2);
    }
}
