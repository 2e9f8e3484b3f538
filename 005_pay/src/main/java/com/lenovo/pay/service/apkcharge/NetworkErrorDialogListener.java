/*
 * Close listener that EncryptKeyTask attaches to its network-error dialog, holding a reference to
 * that task.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class NetworkErrorDialogListener extends DialogClickListener {
	final EncryptKeyTask task;
	
	NetworkErrorDialogListener(EncryptKeyTask task) {
		this.task = task;
	}

	@Override
	public final void onAction() {
	}

}
