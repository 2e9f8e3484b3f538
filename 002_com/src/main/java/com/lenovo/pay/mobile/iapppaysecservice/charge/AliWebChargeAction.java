/*
 * Same as AliClientChargeAction but passes 20. The owner is reached through the PayClickListener
 * given at construction.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm starts the Alipay web charge (channel 20) for the owner.
 */
final class AliWebChargeAction extends DialogButtonListener {
    final PayClickListener outer;

    AliWebChargeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startAliCharge(20);
    }
}
