/*
 * Receives the order-placement response and, on result code 0, hands the returned pay string and
 * transaction id to a new PayThread. It implements the flow.result PayCallback, not the plugin one
 * that the owner implements.
 */
package com.lenovo.pay.plugin.alipay;

import android.content.res.Resources;
import android.widget.Toast;

import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.pay.mobile.util.ResourceUtil;

/**
 * 下单结果回调，成功后调用支付宝支付<br>
 *
 */
final class PayResultCallback implements PayCallback {
	final AlipayPayment owner;

	PayResultCallback(AlipayPayment payment) {
		owner = payment;
	}

	@Override
	public final void onPayResult(Object data, String transId, String resp) {
		PayTransResponse response = (PayTransResponse) data;
		int result = response.getResultCode();
		// A nonzero result code ends the flow here without calling back to the owner.
		if (result == 0) {
			String resTransId = response.getTransId();
			String payInfo = response.getPayInfo();
			try {
				PayThread payThread = new PayThread(this, payInfo, resTransId);
				payThread.start();
			} catch (Exception ex) {
				Resources res = owner.host.activity.getResources();
				int id = ResourceUtil
						.getStringId(owner.host.activity,
								"com_lenovo_pay_error_remote_call_failed_text");
				String errorTip = res.getString(id);
				Toast.makeText(owner.host.activity, errorTip, Toast.LENGTH_SHORT)
						.show();
				return;
			}

		}
	}
}
