package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm passes error code 21 to ChargePage.handleErrorCode for the owner.
 */
final class ChargeErrorAction extends DialogButtonListener {
    final PayClickListener outer;

    ChargeErrorAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startTenpayCharge(21);
    }
}
