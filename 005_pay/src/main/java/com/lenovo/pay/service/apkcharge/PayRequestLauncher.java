/*
 * Sends a payment request through PayService; PayRequestResponseHandler handles the reply and
 * passes success on to the given callback. afterCharge only switches the progress message to the
 * after-charging text.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.request.PaymentRequest;

public final class PayRequestLauncher {

  public final void launchPay(final PayController controller, final Activity activity,
      final PaymentRequest request, final boolean afterCharge, final ICallBack callBack) {
    final int message =
        ResourceProxy.getString(activity,
            afterCharge ? "com_lenovo_pay_paying_aftercharging_text"
                : "com_lenovo_pay_paying_text");
    // The same analytics event that startPay sends precedes every payment request.
    AnalyticsReporter.reportError("mobile_pay", "req", null);
    PayService.getInstance().pay(activity, request,
        new PayRequestResponseHandler(this, activity, message, callBack, activity, controller));
  }
}
