/*
 * Button listener for the update-check error dialog. Its onClick adds no action, so pressing the
 * button neither continues the install check nor reports a result.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.listener.DialogClickListener;

// 更新检查失败提示框的按钮，只关闭对话框
final class ErrorDialogListener extends DialogClickListener {
	final ApkUpdateResponseHandler owner;

	ErrorDialogListener(ApkUpdateResponseHandler request) {
		this.owner = request;
	}

	@Override
	public final void onClick() {
	}
}
