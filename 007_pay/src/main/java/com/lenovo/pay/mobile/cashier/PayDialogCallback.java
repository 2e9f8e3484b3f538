/*
 * Result listener that finishes loading the cashier. On code 0 it dismisses the controller's
 * loading dialog, takes the cached config from CashierStarter as payData, marks the session
 * successful and shows the cashier. Any other code goes to the controller's onLoadFailed.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.mpay.ifmgr.ResultListener;
import com.lenovo.pay.flow.CashierStarter;

final class PayDialogCallback implements ResultListener {
    private final CashierController controller;

    PayDialogCallback(CashierController parent) {
        this.controller = parent;
    }

    @Override
    public final void onResult(int resultCode) {
        if (resultCode == 0) {
            // The loading dialog is dismissed only if present and is then set to null, so a later
            // dismiss cannot act on it again.
            if (this.controller.loadingDialog != null) {
                this.controller.loadingDialog.dismiss();
                this.controller.loadingDialog = null;
            }
            this.controller.payData = CashierStarter.getCachedConfig();
            CashierSession.getInstance().setPaySuccess(true);
            this.controller.showCashier();
        } else {
            this.controller.onLoadFailed();
        }
    }
}
