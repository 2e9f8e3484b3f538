/*
 * On click, reports payment failure to the cashier reached through the owning query listener and
 * afterwards dismisses that listener's progress dialog, leaving the shared trade number untouched.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailCloseClickListener extends MyClickListener {
    final QueryListener owner;

    PayFailCloseClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.outer.cashier.payFail();
        this.owner.dismissPD();
    }
}
