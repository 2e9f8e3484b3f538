/*
 * Logs success when the order id submission returns code 0. On any other code it logs a failure,
 * and while retryCount is above zero it decrements it and posts message 1 after retryDelayMs. A
 * null response is neither logged nor retried.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.ResultCallback;
import com.lenovo.pay.response.BaseResponse;

final class SubmitResultListener implements ResultCallback {
	final OrderSubmitter submitter;
	
	SubmitResultListener(OrderSubmitter me) {
		submitter = me;
	}

	/**
	 * 提交订单号完成。失败时在剩余次数内延迟重试。
	 */
	public final void onResult(BaseResponse resp) {
		if (resp != null && resp.getResultCode() == 0) {
			Analytics.trackEvent("send_cp_order_id_s", null);
		} else if (resp != null){
			Analytics.trackEvent("send_cp_order_id_f", null);
			if (submitter.retryCount > 0) {
				submitter.retryCount--;
				submitter.retryHandler.sendEmptyMessageDelayed(1, submitter.retryDelayMs);
			}
		}
	}
}
