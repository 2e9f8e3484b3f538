/*
 * Click handler for dialog buttons: it dismisses its PayDialog first, then runs the subclass's
 * onConfirm.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.view.View;

/**
 * Listener of button in a dialog
 */
public abstract class DialogButtonListener implements View.OnClickListener {

	private PayDialog dialog;

	public DialogButtonListener(PayDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Leaves the dialog null, so setDialog must run before any click or onClick fails.
	 */
	public DialogButtonListener(){
	}
	
	public final void setDialog(PayDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		onConfirm();
	}

	public abstract void onConfirm();
}
