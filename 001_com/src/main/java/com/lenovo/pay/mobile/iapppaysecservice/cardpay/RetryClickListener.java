/*
 * Dialog button handler that logs an analytics event chosen by the owning query listener's code,
 * then restarts the result query by resetting the outer query's remaining retry count and sending
 * message 2 to its handler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class RetryClickListener extends MyClickListener {
    final QueryListener owner;

    RetryClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        // Codes other than 2, 4, 5, 8 and 11 skip the event but still trigger the retry.
        if (this.owner.code == 4 || this.owner.code == 5) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1510);
        } else if (this.owner.code == 2 || this.owner.code == 11) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1604);
        } else if (this.owner.code == 8) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1704);
        }
        // Resetting to maxRetries gives the restarted query its full retry budget instead of
        // whatever was left from the last run.
        this.owner.outer.remainingRetries = this.owner.outer.maxRetries;
        this.owner.outer.handler.sendEmptyMessage(2);
    }
}
