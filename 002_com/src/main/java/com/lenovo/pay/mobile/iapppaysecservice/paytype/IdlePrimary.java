/*
 * Confirm handler that does nothing on confirm; the PayClickListener kept in outer is stored but
 * not used here.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class IdlePrimary extends DialogButtonListener {
    final PayClickListener outer;

    IdlePrimary(PayClickListener payclicklistener) {
        super();
        outer = payclicklistener;
    }

    @Override
    public final void onConfirm() {
    }
}
