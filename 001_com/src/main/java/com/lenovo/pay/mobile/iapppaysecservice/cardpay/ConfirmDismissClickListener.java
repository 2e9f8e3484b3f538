/*
 * Dialog button handler that closes the owning query listener's progress dialog and then stores
 * its order number in the shared PayResultQuery.lastTradeNo, leaving the stored balance unchanged.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class ConfirmDismissClickListener extends MyClickListener {
    final QueryListener owner;

    ConfirmDismissClickListener(QueryListener queryListener) {
        this.owner = queryListener;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.dismissPD();
        PayResultQuery.lastTradeNo = this.owner.orderNo;
    }
}
