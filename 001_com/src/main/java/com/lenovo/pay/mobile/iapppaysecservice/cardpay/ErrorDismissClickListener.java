/*
 * Dialog button handler that logs an analytics event chosen by the owning query listener's code,
 * closes that listener's progress dialog, and then may record its order number as the shared last
 * trade number.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class ErrorDismissClickListener extends MyClickListener {
    final QueryListener owner;

    ErrorDismissClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        // Codes group as 4 or 5, 2 or 11, and 8; any other code logs no event.
        if (this.owner.code == 4 || this.owner.code == 5) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1513);
        } else if (this.owner.code == 2 || this.owner.code == 11) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1607);
        } else if (this.owner.code == 8) {
            EventReporter.getInstance(this.owner.outer.activity).onEvent(1707);
        }
        this.owner.dismissPD();
        // Only codes outside 8, 2, 4 and 5 record the trade number, so code 11 logs 1607 and sets
        // lastTradeNo, while code 4 logs 1513 and leaves it as it was.
        if (!(this.owner.code == 8 || this.owner.code == 2 || this.owner.code == 4 || this.owner.code == 5)) {
            PayResultQuery.lastTradeNo = this.owner.orderNo;
        }
    }
}
