/*
 * Starts a payment request through ServiceManager and hands the reply to a response handler. Both
 * entry points pick a progress text resource id from the activity, log a request event through
 * AnalyticsHelper, and then send the request; startPayment uses requestPay with
 * PaymentResponseHandler. Each handler gets the activity, the chosen text id, the caller's
 * ICallBack and the PayController, so the reply can be shown and reported back.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.PayRequest;
import com.lenovo.pay.service.message.request.QuickPayRequest;
import com.lenovo.pay.stats.AnalyticsHelper;

//发起支付请求
public final class PaymentStarter {
    public final void startPayment(PayController payFlowController, final Activity activity, PayRequest payRequest,
                                   boolean afterCharging, ICallBack iCallBack) {

        // afterCharging picks the text for a payment that follows a recharge, otherwise the plain
        // paying text; ResourceProxy.getString returns an int resource id here, not the string.
        int i = afterCharging ? ResourceProxy.getString(activity, "com_lenovo_pay_paying_aftercharging_text")
                : ResourceProxy.getString(activity, "com_lenovo_pay_paying_text");
        // Records the request as a "mobile_pay"/"req" event through trackError, with no extra
        // data, before the request is sent.
        AnalyticsHelper.trackError("mobile_pay", "req", null);
        ServiceManager.getInstance().requestPay(activity, payRequest, new PaymentResponseHandler(this, activity, i, iCallBack, activity, payFlowController));
    }


    public final void startQuickPayment(PayController payFlowController, final Activity activity, QuickPayRequest quickPayRequest,
                                        ICallBack iCallBack) {

        // Quick payment has no after-charging variant, so it always uses the plain paying text.
        int i = ResourceProxy.getString(activity, "com_lenovo_pay_paying_text");
        AnalyticsHelper.trackError("mobile_pay", "req", null);
        // Quick payments go through requestPressureTight with EncryptKeyResponseHandler as the handler
        // instead of PaymentResponseHandler.
        ServiceManager.getInstance().requestPressureTight(activity, quickPayRequest, new EncryptKeyResponseHandler(this, activity, i, iCallBack, payFlowController, activity));
    }
}
