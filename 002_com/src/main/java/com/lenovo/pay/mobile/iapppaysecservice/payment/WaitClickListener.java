/*
 * Handles the wait button of the transient-failure dialog by logging an event chosen by charge
 * type and dismissing the progress. No further query is scheduled, so polling ends here.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class WaitClickListener extends DialogButtonListener {
    final QueryResultTask task;

    WaitClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        int type = task.chargeType;
        if (4 == type || 5 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1513);
        } else if (2 == type || 11 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1607);
        } else if (8 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1707);
        }

        // No message was queued when this dialog was shown, so dismissing the progress leaves
        // nothing running.
        task.dismissProgress();
    }
}
