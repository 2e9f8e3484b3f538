/*
 * Back control for the pay record detail page; a click calls the page container's back().
 */
package com.lenovo.pay.mobile.charge;

import android.view.View;

final class PayDetailBackListener implements View.OnClickListener {
	final PayRecordDetailPage detailPage;

	PayDetailBackListener(PayRecordDetailPage page) {
		this.detailPage = page;
	}

	public final void onClick(View v) {
		this.detailPage.container.back();
	}
}
