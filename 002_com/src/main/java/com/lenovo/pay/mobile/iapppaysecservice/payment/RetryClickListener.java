/*
 * Handles the retry button of the dialog that QueryResultTask shows when transient failures use up
 * the retries. It logs an event chosen by charge type, with none for other types, and then
 * restarts polling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class RetryClickListener extends DialogButtonListener {
    final QueryResultTask task;

    RetryClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        int type = task.chargeType;
        if (4 == type || 5 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1512);
        } else if (2 == type || 11 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1606);
        } else if (8 == type) {
            EventReporter.getInstance(task.poller.activity).addEvent(1706);
        }

        // Resetting the counter before sending message 1 at once starts a full new round: with
        // maxRetries 3 that is up to 4 more queries.
        task.poller.remainingRetries = task.poller.maxRetries;
        task.poller.handler.sendEmptyMessage(1);
    }
}
