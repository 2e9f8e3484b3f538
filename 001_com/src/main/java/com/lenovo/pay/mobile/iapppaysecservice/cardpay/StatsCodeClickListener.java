/*
 * Dialog button handler that logs an analytics event whose value is its own stored code, with the
 * event id picked by the owning query listener's code, may start another result query, and then
 * records the listener's order number as PayResultQuery.lastTradeNo.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class StatsCodeClickListener extends MyClickListener {
    /**
     * Set at construction: code is sent as the event value and mode decides whether a retry
     * starts.
     */
    final int code;
    final int mode;
    final QueryListener owner;

    StatsCodeClickListener(QueryListener queryListener, int i, int i2) {
        this.owner = queryListener;
        this.code = i;
        this.mode = i2;
    }

    @Override
    public final void onDlgClick(View view) {
        if (this.owner.code == 4 || this.owner.code == 5) {
            EventReporter.getInstance(this.owner.outer.activity).onEventWithValue(1514, String.valueOf(this.code));
        } else if (this.owner.code == 2 || this.owner.code == 11) {
            EventReporter.getInstance(this.owner.outer.activity).onEventWithValue(1608, String.valueOf(this.code));
        } else if (this.owner.code == 8) {
            EventReporter.getInstance(this.owner.outer.activity).onEventWithValue(1708, String.valueOf(this.code));
        }
        // Only mode 2 calls retryQuery, so mode 1 just logs and records the trade number.
        if (this.mode == 2) {
            PayResultQuery.retryQuery(this.owner.outer);
        }
        PayResultQuery.lastTradeNo = this.owner.orderNo;
    }
}
