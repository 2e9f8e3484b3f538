/*
 * Dialog button handler that reports a failed payment to the cashier reached through the owning
 * query listener, then closes that listener's progress dialog; no trade number is recorded.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailClickListener extends MyClickListener {
    final QueryListener owner;

    PayFailClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.outer.cashier.payFail();
        this.owner.dismissPD();
    }
}
