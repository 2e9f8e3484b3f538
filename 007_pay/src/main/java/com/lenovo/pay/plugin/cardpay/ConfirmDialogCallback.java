package com.lenovo.pay.plugin.cardpay;

import com.lenovo.pay.mobile.ui.DialogClickListener;

/**
 * Confirm action for an amount that differs from the order fee: records the card amount as
 * denomination, then submits.
 */
final class ConfirmDialogCallback extends DialogClickListener {
    final PayClickListener payListener;
    final int index;

    ConfirmDialogCallback(PayClickListener listener, int deno) {
        this.payListener = listener;
        this.index = deno;
    }

    @Override
    public final void onAction() {
        this.payListener.owner.order.setDenomination(this.index);
        this.payListener.owner.submitPay();
    }
}
