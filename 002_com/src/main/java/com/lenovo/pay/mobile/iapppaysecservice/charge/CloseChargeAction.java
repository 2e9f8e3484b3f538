/*
 * Confirm handler that finishes the activity held by the owner's host controller, so the whole
 * screen closes, not just one page.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CloseChargeAction extends DialogButtonListener {
    final PayClickListener outer;

    CloseChargeAction(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
        outer.owner.host.controller.activity.finish();
    }
}
