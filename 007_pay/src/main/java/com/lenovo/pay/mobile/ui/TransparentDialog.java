/*
 * Builds a dialog for an activity whose window background is set to the transparent color
 * resource.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 透明的背景框
 */
public final class TransparentDialog extends Dialog {

	public TransparentDialog(Activity context) {
		super(context);
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}
}
