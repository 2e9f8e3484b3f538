/*
 * A Dialog on an Activity whose window background is transparent, so only the content's own
 * drawables show.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * 背景透明的Dialog
 */
public final class TransparentDialog extends Dialog {

	public TransparentDialog(Activity ctx) {
		super(ctx);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

}
