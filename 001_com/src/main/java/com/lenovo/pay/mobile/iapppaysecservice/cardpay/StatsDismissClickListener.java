/*
 * Dialog button handler that logs a code-specific analytics event, closes the owning query
 * listener's progress dialog, and records its order number as the shared last trade number unless
 * the code is 2, 4, 5 or 8.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class StatsDismissClickListener extends MyClickListener {
    final QueryListener owner;

    StatsDismissClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        if (this.owner.code == 4 || this.owner.code == 5) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1511);
        } else if (this.owner.code == 2 || this.owner.code == 11) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1605);
        } else if (this.owner.code == 8) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1705);
        }
        this.owner.dismissPD();
        // Code 11 shares the event group of code 2 but still records the trade number, as does any
        // code outside these groups.
        if (!(this.owner.code == 8 || this.owner.code == 2 || this.owner.code == 4 || this.owner.code == 5)) {
            PayResultQuery.lastTradeNo = this.owner.orderNo;
        }
    }
}
