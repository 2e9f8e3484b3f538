/*
 * Receives the outcome of the charge status query. A result of 1 counts as success: it logs
 * analytics with flag "1", returns the container to its root page and shows the host's message.
 * Any other value logs flag "0" and shows a short "payment failed" toast.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.widget.Toast;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.result.PayCallback;

final class QueryResultCallback implements PayCallback {
	final ChargeResultCallback callback;

	QueryResultCallback(ChargeResultCallback chargeResultCallback) {
		this.callback = chargeResultCallback;
	}

	public final void onPayResult(Object result, String errorCode, String errorMsg) {
		Integer response = (Integer) result;
		if (1 == response.intValue()) {
			Analytics.track("recharge_click_recharge", "1",
					this.callback.page.denominationTitle(this.callback.order.getCardType()),
					this.callback.order.getDenomination(), errorCode, errorMsg);
			this.callback.page.container.backToRoot();
			this.callback.page.container.host.showMessage();
		} else {
			Analytics.track("recharge_click_recharge", "0",
					this.callback.page.denominationTitle(this.callback.order.getCardType()),
					this.callback.order.getDenomination(), errorCode, errorMsg);
			Toast.makeText(this.callback.page.container.host.activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
