/*
 * Sends a pay request and hands its response to a new PayResultCallback.
 */
package com.lenovo.pay.charge;

import android.app.Activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.service.RequestSender;
import com.lenovo.pay.service.request.PayRequest;

public final class PayLauncher {
  public final void startPayment(PayCashier payContext, Activity activity, PayRequest request, boolean usingBalance, CashierCallback callback) {
  	// The progress message depends on usingBalance, which picks the after-charging text over the
  	// plain paying text.
  	int messageRef = ResourceLookup.getStringId(activity, usingBalance ? "com_lenovo_pay_paying_aftercharging_text" : "com_lenovo_pay_paying_text");
  	
  	AnalyticsReporter.trackError("mobile_pay", "req", null);
    // The activity is passed twice: once for the progress dialog in the superclass, and once for
    // the dialogs, toasts and login calls of the callback.
    RequestSender.getInstance().send(activity, request, new PayResultCallback(this, activity, messageRef, callback, activity, payContext));
  }
}
