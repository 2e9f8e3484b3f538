/*
 * Close listener for the expired-login dialog. Confirming starts quick login with the same realm
 * string used elsewhere in the flow, and QuickLoginListener handles the result.
 */
package com.lenovo.pay.charge;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.core.listener.DismissClickListener;

final class QuickLoginAction extends DismissClickListener {
    final PayResultCallback owner;

    QuickLoginAction(PayResultCallback paramPayResultCallback) {
        owner = paramPayResultCallback;
    }

    @Override
    public final void onConfirm() {
        LenovoIDApi.getStDataByQuickLogin(owner.activity, "cashier.example", new QuickLoginListener(this), true, null);
    }
}
