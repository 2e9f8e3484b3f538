/*
 * Wraps a plain Dialog holding a message and one button, built in code. Every setOnSureEvent
 * overload ends in the private listener version. That version closes the dialog and then calls the
 * event, and each call replaces the earlier event. The setters return this so calls can be chained
 * before show().
 */
package com.lenovo.lsf.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A message with one button, which closes the dialog and then does the given event. */
public class MyMessageDialog {

	public interface onPopupEvent {
		void onEvent();
	}

	final Dialog dialog;
	final TextView messageTV;
	final Button sureBtn;

	public MyMessageDialog(Context context) {
		dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		messageTV = new TextView(context);
		sureBtn = new Button(context);
		sureBtn.setText(android.R.string.ok);
		layout.addView(messageTV);
		layout.addView(sureBtn);
		dialog.setContentView(layout);
		// The cast is needed because a bare null would match three overloads. It picks the private
		// listener version, so the button closes the dialog even if no event is ever set.
		setOnSureEvent((View.OnClickListener) null);
	}

	public MyMessageDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	public MyMessageDialog setMessage(int messageRes) {
		messageTV.setText(messageRes);
		return this;
	}

	public MyMessageDialog setIcon(Drawable icon) {
		// setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are set
		// here to its minimum size. The icon must not be null.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		messageTV.setCompoundDrawables(icon, null, null, null);
		return this;
	}

	public MyMessageDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public MyMessageDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Adapts a doSurething event to a click. The event must be non-null, since it is called
	 * without a check when the button is clicked.
	 */
	public MyMessageDialog setOnSureEvent(final IDialogDoingSomething event) {
		return setOnSureEvent(new View.OnClickListener() {
			public void onClick(View v) {
				event.doSurething();
			}
		});
	}

	/**
	 * Adapts an onEvent event to a click; the same non-null rule applies.
	 */
	public MyMessageDialog setOnSureEvent(final onPopupEvent event) {
		return setOnSureEvent(new View.OnClickListener() {
			public void onClick(View v) {
				event.onEvent();
			}
		});
	}

	/**
	 * Sets the label first and then the listener; a null listener only closes the dialog.
	 */
	public MyMessageDialog setOnSureEvent(String text, View.OnClickListener listener) {
		sureBtn.setText(text);
		return setOnSureEvent(listener);
	}

	private MyMessageDialog setOnSureEvent(final View.OnClickListener listener) {
		sureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

	/**
	 * Runs when the dialog is cancelled by back or an outside touch, not when the button is
	 * clicked.
	 */
	public MyMessageDialog setOnCancelListener(OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
