/*
 * Handles the wait button of the pending-status dialog by logging an event chosen by charge type
 * and dismissing the progress. No further query is scheduled, so polling ends here.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class WaitQueryClickListener extends DialogButtonListener {

    final QueryResultTask task;

    WaitQueryClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        int type = task.chargeType;
        if (4 == type || 5 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1511);
        } else if (2 == type || 11 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1605);
        } else if (8 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1705);
        }

        // No message was queued when this dialog was shown, so dismissing the progress leaves
        // nothing running.
        task.dismissProgress();
    }
}
