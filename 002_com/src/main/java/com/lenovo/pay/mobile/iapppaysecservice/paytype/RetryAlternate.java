/*
 * Confirm handler that retries a payment. It calls pay again with the card number, password,
 * channel and amount kept on the object two outer levels up.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class RetryAlternate extends DialogButtonListener {
    final PayFeeClickListener outer;

    RetryAlternate(PayFeeClickListener payfeeclicklistener) {
        super();
        outer = payfeeclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.outer.pay(outer.outer.cardNo, outer.outer.cardPwd, outer.outer.channel,
                outer.outer.amount);
    }
}
