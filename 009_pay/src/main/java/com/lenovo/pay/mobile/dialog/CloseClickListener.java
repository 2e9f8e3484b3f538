package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;
import android.view.View;

// UpdateDialog 按钮的默认动作：关闭对话框
final class CloseClickListener implements View.OnClickListener {
	final UpdateDialog owner;
	final Dialog dialog;

	CloseClickListener(UpdateDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
