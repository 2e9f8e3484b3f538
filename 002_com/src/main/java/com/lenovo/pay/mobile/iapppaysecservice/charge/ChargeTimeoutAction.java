package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm passes error code 9 to ChargePage.handleErrorCode for the owner.
 */
final class ChargeTimeoutAction extends DialogButtonListener {
    final PayClickListener outer;

    ChargeTimeoutAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startTenpayCharge(9);
    }
}
