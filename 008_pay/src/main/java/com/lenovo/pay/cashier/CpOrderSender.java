/*
 * submitOrder builds the order request and a new OrderCallback, then signals the handler with
 * message 1. sendOrder hands a request and callback to RequestManager for the cashier's activity.
 * The retry count, interval, request and callback are package-visible fields, open to OrderHandler
 * and OrderCallback, which are built with this sender.
 */
package com.lenovo.pay.cashier;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.core.Callback;
import com.lenovo.pay.core.RequestManager;
import com.lenovo.pay.service.request.OrderQueryRequest;

/**
 * Sends the CP order id to the pay server through OrderHandler and OrderCallback, retrying with a
 * 3000 ms interval and retryCount starting at maxRetries, which is 2.
 */
public final class CpOrderSender {
       int retryCount;
       Callback callback;
       Handler handler;
       int intervalMillis;
       private int maxRetries;
       Activity activity;
       OrderQueryRequest request;
       private PayCashier cashier;

       public CpOrderSender(PayCashier mAct)
       {
           handler = new OrderHandler(this);
           cashier = mAct;
           activity = mAct.activity;
           intervalMillis = 3000 /* 3 seconds */;
           maxRetries = 2;
           retryCount = maxRetries;
       }

       public final void submitOrder(String cpOrderId, String appId)
       {
           request = new OrderQueryRequest();
           request.setCpOrderId(cpOrderId);
           request.setAppId(appId);
           // A new callback on each submit, so a later submitOrder replaces both the request and
           // the callback.
           callback = new OrderCallback(this);
           // Message 1 goes to the handler instead of the request being sent directly.
           handler.sendEmptyMessage(1);
       }

       // Sends the CP order request for this activity
       void sendOrder(OrderQueryRequest request, Callback callback)
       {
           RequestManager.getInstance().send(activity, request, callback);
       }
}
