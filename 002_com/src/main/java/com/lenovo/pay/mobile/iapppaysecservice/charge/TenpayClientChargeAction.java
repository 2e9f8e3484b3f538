/*
 * Dialog button listener that, on confirm, starts the owner's Tenpay charge as channel 9 through
 * the PayClickListener it was built with.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm starts the Tenpay client charge (channel 9) for the owner.
 */
final class TenpayClientChargeAction extends DialogButtonListener {
    final PayClickListener outer;

    TenpayClientChargeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startTenpayCharge(9);
    }
}
