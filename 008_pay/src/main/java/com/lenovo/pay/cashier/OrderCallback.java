/*
 * Handles the reply to a create-order request. Result code 0 is logged as a success. Any other
 * code is logged with its value and, while owner.retryCount is above zero, uses up one attempt and
 * posts message 1 to owner.handler after owner.intervalMillis; OrderHandler turns that message
 * into another sendOrder call.
 */
package com.lenovo.pay.cashier;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.core.Callback;
import com.lenovo.pay.response.BaseResponse;

final class OrderCallback implements Callback {
    final CpOrderSender owner;

    OrderCallback(CpOrderSender sender) {
        owner = sender;
    }

    public final void onResponse(BaseResponse response) {
        // A null response logs nothing and schedules no retry, so the retry chain stops there.
        if (response == null || response.getResultCode() != 0) {
            if (response != null) {
                AnalyticsReporter.trackError("mobile_create_order", "fail", (new StringBuilder()).append(response.getResultCode()).toString());
                AnalyticsReporter.trackAction("send_cp_order_id_f");
                // retry after a delay while attempts remain
                if (owner.retryCount > 0) {
                    owner.retryCount = owner.retryCount - 1;
                    owner.handler.sendEmptyMessageDelayed(1, owner.intervalMillis);
                }
            }
        } else {
            AnalyticsReporter.trackError("mobile_create_order", "ok", null);
            AnalyticsReporter.trackAction("send_cp_order_id_s");
        }
    }
}
