/*
 * Dialog listener whose onClick does nothing; the PaymentResponseHandler it stores is never read
 * here.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class EmptyAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	EmptyAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
	}
}
