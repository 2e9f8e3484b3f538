/*
 * Sends three kinds of payment request through the PayManager singleton and handles each reply in
 * an anonymous BaseResultTask that shows a progress message while waiting. A success code hands
 * the response to the ChargeCallback. Other codes show a one-button dialog with the server
 * message, or a default network text when that message is empty, and some codes also tell the
 * PayController the payment failed. Two of the flows also copy the request's balance into the
 * static field when the request has no order number.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.protocol.request.BalancePayRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.EventReporter;

public final class PayDispatcher
{

    /**
     * Static, so every dispatcher sees the last balance written by startHandling or
     * startShenzhoufuPaying.
     */
    public static int balance;

    public PayDispatcher()
    {
    }

    /**
     * Code 0 passes the response on; -99 shows a fixed busy message whose confirm fails the
     * payment; any other code logs event 1104 and shows the message, leaving the payment open.
     */
    public final void startHandling(final PayController payController, final Activity activity,
            final PayRequest request, final ChargeCallback callback)
    {
        PayManager instance = PayManager.getInstance();
        // getInstance(activity) runs before each static getString call, here and before each later
        // lookup, so strings are read after the helper has been given this activity.
        ResourceHelper.getInstance(activity);
        instance.sendRequest(activity, request, new BaseResultTask(activity, ResourceHelper.getString("pay_handling", new Object[0]))
        {

            @Override
            public final void onResponse(BaseResponse response)
            {
                // Base handling runs first on every reply, before the code is checked.
                super.onResponse(response);
                // A null or empty orderNo copies request.balance into the static field; any
                // non-empty orderNo leaves it unchanged.
                if(TextUtils.isEmpty(request.orderNo))
                    PayDispatcher.balance = request.balance;
                if (0 == response.getRetCode()) {
                    callback.onResult(response);
                    return;
                }
                if (-99 == response.getRetCode()) {
                    (new OneButtonDialog(activity)).setMessage("\u7CFB\u7EDF\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5!").disableCancel().setSureListener(new DialogButtonListener(){
                        @Override
                        public final void onConfirm() {
                            payController.onPayFailed();
                        }
                    }).show();
                }
                else {
                    if (TextUtils.isEmpty(response.message)) {
                        ResourceHelper.getInstance(activity);
                        response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                    }
                    // The event info is "7#" followed by the code, so code 12 gives "7#12".
                    EventReporter.getInstance(activity).addEventWithInfo(1104, (new StringBuilder("7#")).append(response.getRetCode()).toString());
                    (new OneButtonDialog(activity)).setMessage(response.message).disableCancel().setSureListener(new DialogButtonListener() {
                        @Override
                        public final void onConfirm() {
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Balance payment: codes 0 and 106 both count as success and reach the callback, 331 shows the
     * server message and fails the payment on confirm, and other codes show a message whose
     * confirm does nothing.
     */
    public final void startPaying(final PayController payController, final Activity activity,
            final BalancePayRequest request, final ChargeCallback callback)
    {
        PayManager instance = PayManager.getInstance();
        ResourceHelper.getInstance(activity);
        instance.sendRequest(activity, request, new BaseResultTask(activity, ResourceHelper.getString("pay_paying", new Object[0]))
        {

            @Override
            public final void onResponse(BaseResponse response)
            {
                super.onResponse(response);
                if (0 == response.getRetCode() || 106 == response.getRetCode())
                    callback.onResult(response);
                else
                if (331 == response.getRetCode()) {
                    (new OneButtonDialog(activity)).setMessage(response.message).disableCancel().setSureListener(new DialogButtonListener(){

                        @Override
                        public final void onConfirm() {
                            payController.onPayFailed();
                        }

                    }).show();
                }
                else {
                    if (TextUtils.isEmpty(response.message)) {
                        ResourceHelper.getInstance(activity);
                        response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                    }
                    (new OneButtonDialog(activity)).setMessage(response.message).disableCancel().setSureListener(new DialogButtonListener() {
                        @Override
                        public final void onConfirm() {
                        }

                    }).show();
                }
            }
        });
    }

    /**
     * Takes no PayController, so no reply in this flow marks the payment failed.
     */
    public final void startShenzhoufuPaying(final Activity activity,
            final PayOrder order, final ChargeCallback callback)
    {
        PayManager instance = PayManager.getInstance();
        ResourceHelper.getInstance(activity);
        instance.sendRequest(activity, order, new BaseResultTask(activity, ResourceHelper.getString("pay_shenzhoufu_paying", new Object[0]))
        {

            @Override
            public final void onResponse(BaseResponse response)
            {
                // The whole response and its code are logged before any handling.
                Logger.log((new StringBuilder("order  response = ")).append(response.toString()).toString());
                Logger.log((new StringBuilder("order  response.getRetCode() = ")).append(response.getRetCode()).toString());
                if(TextUtils.isEmpty(order.orderNo))
                    PayDispatcher.balance = order.balance;
                // Here super.onResponse runs only on success, while the other two flows run it
                // first on every reply.
                if(0 == response.getRetCode())
                {
                    super.onResponse(response);
                    callback.onResult(response);
                } else
                {
                    if(TextUtils.isEmpty(response.message))
                    {
                        ResourceHelper.getInstance(activity);
                        response.message = ResourceHelper.getString("pay_network_unconnent", new Object[0]);
                    }
                    (new OneButtonDialog(activity)).setMessage(response.message).disableCancel().setSureListener(new DialogButtonListener() {

                        @Override
                        public final void onConfirm()
                        {
                            // Confirming a failure closes the progress, so the card can be tried again; it is not reported.
                            dismiss();
                        }
                    }).show();
                }
            }

        });
    }
}
