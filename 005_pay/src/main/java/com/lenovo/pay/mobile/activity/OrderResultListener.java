/*
 * Receives the outcome of a createOrder call and records it in analytics. When the service returns
 * a nonzero result code and retries remain, it schedules another attempt through the owner's
 * handler.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.response.BaseResponse;

final class OrderResultListener implements IServiceListener {

    final OrderCreator owner;

    OrderResultListener(final OrderCreator owner) {
        this.owner = owner;
    }

    @Override
    public final void finishProgressDialog() {
        // Ignore
    }

    @Override
    public final void onPostExeute(final BaseResponse response) {

        // A null response fails this check but is neither reported nor retried, so only a non-null
        // response with a nonzero code can take the retry path.
        if (response == null || response.getResultCode() != 0) {
            if (response != null) {
                AnalyticsReporter.reportError(
                        "mobile_create_order",
                        "fail",
                        String.valueOf(response.getResultCode())
                );
                // Report
                AnalyticsReporter.reportEvent("send_cp_order_id_f");
                // With the owner's defaults, the first failure drops retriesLeft from 2 to 1 and
                // reposts after 3000 ms, and the second drops it from 1 to 0. The third failure
                // finds 0 and stops, so there are three attempts in all.
                if (owner.retriesLeft > 0) {
                    owner.retriesLeft--;
                    owner.handler.sendEmptyMessageDelayed(
                            1, owner.retryDelay
                    );
                }
            }
        } else {
            // Report
            AnalyticsReporter.reportError(
                    "mobile_create_order",
                    "ok", null
            );
            AnalyticsReporter.reportEvent("send_cp_order_id_s");
        }
    }

    @Override
    public final void onPreExecute() {
        // Ignore
    }
}
