/*
 * Calls the Alipay SDK's blocking pay off the main thread, then posts the result string with the
 * transaction id to the owner's handler.
 */
package com.lenovo.pay.plugin.alipay;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 将获得的支付串给支付宝的交易控件处理
 *
 */
final class PayThread extends Thread {
	final String payInfo;
	final String transId;
	final PayResultCallback callback;

	PayThread(PayResultCallback payResultCallback, String payInfo,
			String transId) {
		super();
		this.callback = payResultCallback;
		this.payInfo = payInfo;
		this.transId = transId;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(callback.owner.host.activity);
		// 调用支付接口
		String result = alipay.pay(payInfo);
		Bundle data = new Bundle();
		data.putString("transid", transId);
		data.putString("result", result);
		Message m = new Message();
		// PayHandler acts only on what = 1, and it reads back the bundle keys set just above.
		m.what = 1;
		m.setData(data);
		callback.owner.handler.sendMessage(m);
	}
}
