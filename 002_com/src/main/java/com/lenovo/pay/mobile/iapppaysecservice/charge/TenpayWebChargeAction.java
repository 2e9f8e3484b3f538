/*
 * Same as the client charge action, except that confirm passes channel 21. The owner's
 * startTenpayCharge is what tells the two apart.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 * Confirm starts the Tenpay web charge (channel 21) for the owner.
 */
final class TenpayWebChargeAction extends DialogButtonListener {
    final PayClickListener outer;

    TenpayWebChargeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.startTenpayCharge(21);
    }
}
