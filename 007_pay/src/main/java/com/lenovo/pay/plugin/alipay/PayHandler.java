/*
 * Runs on the looper of the thread that built the payment. It turns the raw Alipay result posted
 * by PayThread into either a server-side query or a failure code.
 */
package com.lenovo.pay.plugin.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.util.Logger;

/**
 * 处理支付的handler<br>
 *
 */
final class PayHandler extends Handler {
	final AlipayPayment owner;

	PayHandler(AlipayPayment payment) {
		super();
		owner = payment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String transId, payResult;
			Bundle data = msg.getData();
			transId = data.getString("transid");
			payResult = data.getString("result");
			// 解释执行的结果
			Logger.logWithTag("AliPayHandler", payResult);
			PayResult r = new PayResult(payResult);
			String resultStatus = r.resultStatus;
			boolean transSuccess;
			// Only the status strings "9000" and "8000" lead to the query, which is sent the raw
			// result together with the transaction id.
			transSuccess = TextUtils.equals(resultStatus, "9000")
					|| TextUtils.equals(resultStatus, "8000");
			if (transSuccess) {
				QueryManager queryManager = new QueryManager(owner.host);
				queryManager.startQuery(transId, payResult,
						new QueryResultCallback(this));
				return;
			}
			// 其它交易结果状态
			else {
				// Any other status, including a null one, reports -99999 with no transaction id
				// and no message.
				owner.onResult(-99999, null, null);
			}
			break;
		default:
			break;
		}
	}

}
