package com.lenovo.pay.service.apkcharge;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * This receives the quick-login authentication result for one PaymentQuickLoginAction.
 */
final class QuickLoginListener implements OnAuthenListener {
    final PaymentQuickLoginAction owner;

    QuickLoginListener(PaymentQuickLoginAction quickLoginAction) {
        this.owner = quickLoginAction;
    }

    /**
     * After quick login the new St is kept; on success the balance is loaded again and the user is
     * asked to retry, otherwise the payment fails.
     */
    public final void onFinished(boolean success, String st) {
        PayInfo.getInstance().setSt(success ? st : "");
        final PaymentResponseHandler handler = owner.owner;
        if (!success) {
            handler.payPanel.onChargeFailed();
            return;
        }
        handler.activity.runOnUiThread(new Runnable() {
            public void run() {
                SimpleProgressDialog.show(handler.activity,
                        ResourceProxy.getString(handler.activity, "com_lenovo_pay_balancing_text"));
                handler.payPanel.loadBalance(new PaymentBalanceRetryCallback(handler));
            }
        });
    }


}
