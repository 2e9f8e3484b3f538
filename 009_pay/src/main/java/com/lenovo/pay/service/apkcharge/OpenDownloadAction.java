/*
 * Confirm action of the version-warning dialog built by ChargeResultCallback; it reaches the
 * manager through that callback and opens the download page.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class OpenDownloadAction extends DialogClickListener {

	final ChargeResultCallback parent;

	OpenDownloadAction(ChargeResultCallback chargeresultcallback) {
		parent = chargeresultcallback;
	}

	@Override
	public final void onClick() {
		parent.manager.openDownloadPage();
	}
}
