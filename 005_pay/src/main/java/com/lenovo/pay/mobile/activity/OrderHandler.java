/*
 * Runs order-creation attempts on the handler's thread. Message 1 logs a "req" record and calls
 * PayService.createOrder with the owner's activity, request and listener, and any other message
 * code is ignored.
 */
package com.lenovo.pay.mobile.activity;

import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.PayService;

final class OrderHandler extends Handler {

    final OrderCreator owner;

    OrderHandler(final OrderCreator owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message message) {

        switch (message.what) {
            case 1:
                AnalyticsReporter.reportError(
                        "mobile_create_order",
                        "req", null
                );
                // The owner's fields are read when the message runs, not when it was posted, so a
                // delayed retry sends whatever request the owner holds at that moment.
                PayService.getInstance().createOrder(
                        owner.activity, owner.request, owner.listener);
                break;
        }
    }
}
