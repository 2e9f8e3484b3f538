/*
 * Handles the retry button of the network-timeout dialog: it logs an event chosen by the pay type,
 * then restarts the result poll.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

/** "Query again" after the poll ran out on network errors: the retries start over. */
final class NetworkTimeoutRightListener extends MyClickListener {
	final QueryListener owner;

	NetworkTimeoutRightListener(QueryListener queryListener) {
		this.owner = queryListener;
	}

	@Override
	public final void onDlgClick(View view) {
		// Codes 4 and 5 log 1511, codes 2 and 11 log 1605, and code 8 logs 1705; any other code
		// logs nothing but still retries.
		if (this.owner.code == 4 || this.owner.code == 5) {
			EventReporter.getInstance(this.owner.outer.activity).onEvent(1511);
		} else if (this.owner.code == 2 || this.owner.code == 11) {
			EventReporter.getInstance(this.owner.outer.activity).onEvent(1605);
		} else if (this.owner.code == 8) {
			EventReporter.getInstance(this.owner.outer.activity).onEvent(1705);
		}
		PayResultQuery.retryQuery(this.owner.outer);
	}
}
