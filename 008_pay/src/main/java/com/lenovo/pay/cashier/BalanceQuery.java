package com.lenovo.pay.cashier;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.core.Callback;
import com.lenovo.pay.core.RequestManager;
import com.lenovo.pay.service.request.OrderQueryRequest;

/**
 * Queries order state through OrderHandler and OrderCallback, with a 3000 ms interval and
 * retryCount starting at maxRetries, which is 2.
 */
public final class BalanceQuery {
       int retryCount;
       Callback callback;
       Handler handler;
       int intervalMillis;
       private int maxRetries;
       Activity activity;
       OrderQueryRequest request;
       private PayCashier cashier;

       public BalanceQuery(PayCashier mAct)
       {
           handler = new OrderHandler(this);
           cashier = mAct;
           activity = mAct.activity;
           intervalMillis = 3000 /* 3 seconds */;
           maxRetries = 2;
           retryCount = maxRetries;
       }

       /**
        * The second argument goes into setAppId; PayCashier passes its appId here.
        */
       public final void startQuery(String orderId, String waresId)
       {
           request = new OrderQueryRequest();
           request.setCpOrderId(orderId);
           request.setAppId(waresId);
           callback = new OrderCallback(this);
           // Message 1 goes to the handler instead of the request being sent directly.
           handler.sendEmptyMessage(1);
       }

       // Sends the order query request for this activity
       void sendQuery(OrderQueryRequest request, Callback callback)
       {
           RequestManager.getInstance().send(activity, request, callback);
       }
}
