/*
 * Button of the account-expired dialog in PaymentResponseHandler's code-2 branch. It uses the
 * handler's activity and passes itself to QuickLoginListener, so the login result can find the
 * handler again.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.listener.DialogClickListener;

final class PaymentQuickLoginAction extends DialogClickListener {
    final PaymentResponseHandler owner;

    PaymentQuickLoginAction(PaymentResponseHandler payResponseHandler) {
        super();
        this.owner = payResponseHandler;
    }

    @Override
    public final void onClick() {
        // Requests an ST for the cashier realm through quick login. The result goes to
        // QuickLoginListener.
        LenovoIDApi.getStDataByQuickLogin(this.owner.activity, "cashier.lenovomm.com", new QuickLoginListener(this), true, null);
    }
}
