/*
 * Dialog confirm handler with an empty body: confirming runs no action here, and the stored outer
 * reference is never read.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class IdleAlternate extends DialogButtonListener {
    final PayFeeClickListener outer;

    IdleAlternate(PayFeeClickListener payfeeclicklistener) {
        super();
        outer = payfeeclicklistener;
    }

    @Override
    public final void onConfirm() {
    }
}
