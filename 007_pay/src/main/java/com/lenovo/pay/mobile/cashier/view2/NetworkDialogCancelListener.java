/*
 * Confirm handler for the no-network dialog shown by PayTypeItemClickListener; its onAction body
 * is empty.
 */
package com.lenovo.pay.mobile.cashier.view2;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class NetworkDialogCancelListener extends DialogClickListener {
    final PayTypeItemClickListener parent;

    NetworkDialogCancelListener(PayTypeItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
       
    }
}
