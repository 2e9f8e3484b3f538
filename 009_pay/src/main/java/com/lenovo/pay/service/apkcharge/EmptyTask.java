/*
 * Dialog listener whose onClick does nothing; the EncryptKeyResponseHandler it stores is never
 * read in this class.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class EmptyTask extends DialogClickListener {

	final EncryptKeyResponseHandler owner;

	EmptyTask(EncryptKeyResponseHandler responseHandler) {
		owner = responseHandler;
	}

	@Override
	public final void onClick() {
	}
}
