/*
 * Dialog listener whose confirm button calls the owner's startAliCharge with 1; it differs from
 * AliWebChargeAction only in that number. Cancel keeps DialogButtonListener's behaviour.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm starts the Alipay client charge (channel 1) for the owner.
 */
final class AliClientChargeAction extends DialogButtonListener {
    final PayClickListener outer;

    AliClientChargeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startAliCharge(1);
    }
}
