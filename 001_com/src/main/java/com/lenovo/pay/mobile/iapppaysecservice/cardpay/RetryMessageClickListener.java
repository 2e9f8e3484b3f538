/*
 * Dialog button handler that logs one analytics event per code group (4 or 5, 2 or 11, and 8) and
 * then restarts the result query: the remaining retries go back to maxRetries and an empty message
 * 2 goes to the outer handler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class RetryMessageClickListener extends MyClickListener {
    final QueryListener owner;

    RetryMessageClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        // An unmatched code logs nothing, yet the retry below still runs.
        if (this.owner.code == 4 || this.owner.code == 5) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1512);
        } else if (this.owner.code == 2 || this.owner.code == 11) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1606);
        } else if (this.owner.code == 8) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1706);
        }
        this.owner.outer.remainingRetries = this.owner.outer.maxRetries;
        this.owner.outer.handler.sendEmptyMessage(2);
    }
}
