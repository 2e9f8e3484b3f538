/*
 * Confirm action for the over-value card dialog: it sets the order denomination to the card amount
 * captured at construction, then submits the payment.
 */
package com.lenovo.pay.plugin.cardpay;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class ConfirmDialogCallback extends DialogClickListener {
    final PayClickListener payListener;
    final int cardAmount;

    ConfirmDialogCallback(PayClickListener listener, int cardAmount) {
        this.payListener = listener;
        this.cardAmount = cardAmount;
    }

    @Override
    public final void onAction() {
        this.payListener.owner.order.setDenomination(this.cardAmount);
        this.payListener.owner.submitPay();
    }
}
