/*
 * Confirm handler for VpayClickListener's no-network dialog; its onAction body is empty and parent
 * is not read here.
 */
package com.lenovo.pay.mobile.cashier.view2;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class VpayDialogCancelListener extends DialogClickListener {
    final VpayClickListener parent;

    VpayDialogCancelListener(VpayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
       
    }
}
