/*
 * PaymentResponseHandler's code-2 branch passes this callback to PayController.loadBalance. It
 * runs when the balance load answers and closes the loading dialog that branch showed. The owner
 * field supplies the activity for the toast.
 */
package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;

//关闭加载框并提示重新结算
final class PaymentBalanceRetryCallback implements ICallBack {
    final PaymentResponseHandler owner;

    PaymentBalanceRetryCallback(PaymentResponseHandler payResponseHandler) {
        this.owner = payResponseHandler;
    }

    /**
     * The result object is ignored. This closes the loading dialog opened for the balance refresh
     * and shows a long toast asking the user to settle again.
     */
    public final void onCallBack(Object obj) {
        SimpleProgressDialog.dismiss();
        // The toast text goes through ResourceProxy and then getResources, the same lookup the
        // handler uses for its dialog texts.
        Toast.makeText(this.owner.activity,
                this.owner.activity.getResources().getString(ResourceProxy.getString(
                        this.owner.activity, "com_lenovo_pay_retry_balancing_text")),
                Toast.LENGTH_LONG).show();
    }
}
