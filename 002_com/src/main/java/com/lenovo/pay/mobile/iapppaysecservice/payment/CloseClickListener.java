/*
 * Handles the OK button of the SMS-timeout dialog by logging event 1509 only; polling was already
 * stopped and the progress dismissed before that dialog appeared.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.stats.EventReporter;

final class CloseClickListener extends DialogButtonListener {
    final QueryResultTask task;

    CloseClickListener(QueryResultTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        EventReporter.getInstance(task.poller.activity).addEvent(1509);
    }
}
