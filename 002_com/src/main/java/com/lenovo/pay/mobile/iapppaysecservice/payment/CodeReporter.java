/*
 * Confirm handler that logs a result code under an event id picked from the query task's pay type,
 * restarts the result query when mode is 2, and then records the task's request id as the last one
 * handled.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class CodeReporter extends DialogButtonListener
{
    final int code;
    final int mode;
    final PayQueryTask listener;

    /**
     * code is sent with the event; only mode 2 triggers a retry.
     */
    CodeReporter(PayQueryTask queryListener, int code, int mode)
    {
        super();
        listener = queryListener;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public final void onConfirm()
    {
        // Pay types 4 and 5, 2 and 11, and 8 each get their own event id; any other pay type logs
        // nothing but still reaches the retry and request-id steps.
        if(listener.payType == 4 || listener.payType == 5)
            EventReporter.getInstance(listener.owner.activity).addEventWithInfo(1514, (new StringBuilder()).append(code).toString());
        else
        if(listener.payType == 2 || listener.payType == 11)
            EventReporter.getInstance(listener.owner.activity).addEventWithInfo(1608, (new StringBuilder()).append(code).toString());
        else
        if(listener.payType == 8)
            EventReporter.getInstance(listener.owner.activity).addEventWithInfo(1708, (new StringBuilder()).append(code).toString());
        if(mode == 2)
            PayResultQuery.retryQuery(listener.owner);
        PayResultQuery.lastRequestId = listener.requestId;
    }
}
