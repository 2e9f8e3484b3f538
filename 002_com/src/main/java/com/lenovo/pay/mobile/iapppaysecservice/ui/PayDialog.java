/*
 * Dialog whose window background is made transparent, so only the supplied content view is drawn.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class PayDialog extends Dialog {

	public PayDialog(Activity activity) {
		super(activity);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	public final void setDialogContent(View view) {
		setContentView(view);
	}

}
