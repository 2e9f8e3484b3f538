package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm passes result code 1 to ChargePage.handleResultCode for the owner.
 */
final class ReturnToHomeAction extends DialogButtonListener {
    final PayClickListener outer;

    ReturnToHomeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startAliCharge(1);
    }
}
