/*
 * A plain dialog bound to an activity, with a transparent window background so that the content
 * view supplies all visible styling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class YDialog extends Dialog {
	public YDialog(Activity context) {
		super(context);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	public void setView(View view) {
		setContentView(view);
	}
}
