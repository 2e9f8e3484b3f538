/*
 * Wraps a plain Dialog holding a message and two buttons, built in code. Both buttons go through
 * bind, which closes the dialog before calling the given listener. The setters return this so
 * calls can be chained before show().
 */
package com.lenovo.lsf.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with a sure and a cancel button; either closes the dialog, then does its event. */
public class MyConfirmDialog {
	final Dialog dialog;
	final TextView messageTV;
	final Button sureBtn;
	final Button cancelBtn;

	public MyConfirmDialog(Context context) {
		dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		messageTV = new TextView(context);
		sureBtn = new Button(context);
		cancelBtn = new Button(context);
		sureBtn.setText(android.R.string.ok);
		cancelBtn.setText(android.R.string.cancel);
		layout.addView(messageTV);
		layout.addView(sureBtn);
		layout.addView(cancelBtn);
		dialog.setContentView(layout);
		// Both buttons are bound here with no listener, so a click closes the dialog even if no
		// event is ever set. Their text is set again to the default labels.
		setOnSureEvent(sureBtn.getText().toString(), null);
		setOnCancelEvent(cancelBtn.getText().toString(), null);
	}

	public MyConfirmDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	public MyConfirmDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public MyConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * The text replaces the button's label, and the listener replaces any earlier one. A null
	 * listener only closes the dialog.
	 */
	public MyConfirmDialog setOnSureEvent(String text, View.OnClickListener listener) {
		return bind(sureBtn, text, listener);
	}

	public MyConfirmDialog setOnCancelEvent(String text, View.OnClickListener listener) {
		return bind(cancelBtn, text, listener);
	}

	private MyConfirmDialog bind(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs. So the listener already sees
				// it closed and may open another dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
