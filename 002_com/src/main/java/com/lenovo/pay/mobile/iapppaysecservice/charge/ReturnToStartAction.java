package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm passes result code 20 to ChargePage.handleResultCode for the owner.
 */
final class ReturnToStartAction extends DialogButtonListener {
    final PayClickListener outer;

    ReturnToStartAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startAliCharge(20);
    }
}
