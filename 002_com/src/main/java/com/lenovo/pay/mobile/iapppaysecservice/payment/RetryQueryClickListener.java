/*
 * Handles the retry button of the dialog that QueryResultTask shows when the status is still
 * pending after the last retry. It logs an event chosen by charge type, with none for other types,
 * and then restarts polling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class RetryQueryClickListener extends DialogButtonListener {
    final QueryResultTask task;

    RetryQueryClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        int type = task.chargeType;
        if (4 == type || 5 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1510);
        } else if (2 == type || 11 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1604);
        } else if (8 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1704);
        }

        // The counter is reset and message 1 is sent immediately, so a new round of up to
        // maxRetries plus one queries begins.
        task.poller.remainingRetries = task.poller.maxRetries;
        task.poller.handler.sendEmptyMessage(1);

    }

}
