/*
 * Confirm handler for the dialog shown when the SMS check ends polling: reports one statistics
 * event, shows a short toast and stores the task's request id in PayResultQuery.lastRequestId.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class TimeoutFailCallback extends DialogButtonListener
{

    TimeoutFailCallback(PayQueryTask payquerytask)
    {
        super();
        parent = payquerytask;
    }

    @Override
    public final void onConfirm()
    {
        EventReporter.getInstance(parent.owner.activity).addEvent(1509);
        Toast.makeText(parent.owner.activity, "\u652F\u4ED8\u5931\u8D25", Toast.LENGTH_SHORT).show();
        PayResultQuery.lastRequestId = parent.requestId;
        Toast.makeText(parent.owner.activity, "\u652F\u4ED8\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    final PayQueryTask parent;
}
