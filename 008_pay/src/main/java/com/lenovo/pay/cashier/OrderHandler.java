package com.lenovo.pay.cashier;

import android.os.Handler;
import android.os.Message;
import com.lenovo.pay.analytics.AnalyticsReporter;

final class OrderHandler extends Handler {
    final CpOrderSender owner;

    OrderHandler(CpOrderSender sender) {
        owner = sender;
    }

    @Override
    public final void handleMessage(Message message) {
        // Only code 1 does anything. It logs a retry and re-sends the order with the request and
        // callback kept on the owner. Other codes are ignored.
        switch (message.what) {
            default:
                break;

            case 1:
                AnalyticsReporter.trackError("mobile_create_order", "req", null);
                owner.sendOrder(owner.request, owner.callback);
                break;
        }
    }
}
