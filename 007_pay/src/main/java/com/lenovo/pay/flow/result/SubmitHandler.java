/*
 * Sends the submitter's current order request and callback whenever message 1 arrives, from
 * submitOrder or from a delayed retry. Other message codes are ignored.
 */
package com.lenovo.pay.flow.result;

import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.flow.PayQueryLauncher;

/** 收到消息1时把订单号请求发出去。 */
final class SubmitHandler extends Handler {
	final OrderSubmitter submitter;
	
	SubmitHandler(OrderSubmitter me) {
		submitter = me;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				PayQueryLauncher.getInstance().send(
						submitter.activity, submitter.orderRequest,
						submitter.orderCallback);
				return;
		}
	}
}
