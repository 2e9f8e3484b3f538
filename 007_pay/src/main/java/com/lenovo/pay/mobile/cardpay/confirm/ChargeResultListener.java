/*
 * Handles the queried charge status. Status 1 records a "1" event, calls the container's
 * backToRoot and then the host's showMessage. Any other status records a "0" event and shows a
 * short failure toast.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.widget.Toast;
import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.result.PayCallback;

final class ChargeResultListener implements PayCallback {
	final ChargeFinishListener finishListener;

	ChargeResultListener(ChargeFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public final void onPayResult(Object result, String errorCode, String reason) {
		// The value is unboxed in the comparison below, so result must be a non-null Integer.
		Integer payStatus = (Integer) result;
		if (1 == payStatus) {
			Analytics.record("recharge_click_recharge", "1", finishListener.page.selectedDenomLabel, finishListener.chargeInfo.getDenomination(), errorCode, reason);
			finishListener.page.container.backToRoot();
			finishListener.page.container.host.showMessage();
		} else {
			Analytics.record("recharge_click_recharge", "0", finishListener.page.selectedDenomLabel, finishListener.chargeInfo.getDenomination(), errorCode, reason);
			Toast.makeText(finishListener.page.container.host.activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
