/*
 * Confirm handler that repeats a payment. It calls pay on outer.outer with that object's own
 * stored cardNo, cardPwd, channel and amount.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class RetryPrimary extends DialogButtonListener {
    final PayClickListener outer;

    RetryPrimary(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.outer.pay(outer.outer.cardNo, outer.outer.cardPwd, outer.outer.channel,
                outer.outer.amount);
    }
}
