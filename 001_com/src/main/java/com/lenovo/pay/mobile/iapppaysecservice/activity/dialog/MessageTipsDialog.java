/*
 * Shows a message in a YDialog inflated from a tips layout, with a single confirm button. Chained
 * setters return this so a caller can configure the dialog and then show it. The default button
 * listener has an empty onDlgClick. Any click behavior beyond what MyClickListener provides
 * therefore comes from a listener passed to setOnSureEvent, which binds that listener to this
 * dialog before attaching it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

public class MessageTipsDialog {
	private TextView messageTV;
	private Button sureBtn;
	private YDialog dialog;

	public MessageTipsDialog(final Activity context) {
		dialog = new YDialog(context);
		dialog.setContentView(ResourceHelper.getLayout(context, "layout_tips_dialog"));
		LinearLayout ll = (LinearLayout) dialog.findViewById(ResourceHelper.getId(context, "ll_tips_dialog"));
		ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		messageTV = (TextView) dialog.findViewById(ResourceHelper.getId(context, "dialog_tv_msg"));
		sureBtn = (Button) dialog.findViewById(ResourceHelper.getId(context, "dialog_button"));
		sureBtn.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View arg0) {
			}
		});
	}

	public MessageTipsDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	public MessageTipsDialog setMessage(Spanned message) {
		messageTV.setText(message);
		return this;
	}

	/**
	 * message is a string resource id, which is resolved through the dialog's resources rather
	 * than shown as a number.
	 */
	public MessageTipsDialog setMessage(int message) {
		messageTV.setText(message);
		return this;
	}

	public MessageTipsDialog setOnSureEvent(MyClickListener listener) {
		// The dialog is bound first so the listener can reach this YDialog when clicked. The
		// previous listener is replaced, not chained.
		listener.setDialog(dialog);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	/**
	 * Also replaces the button label before attaching the listener.
	 */
	public MessageTipsDialog setOnSureEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		sureBtn.setText(text);
		sureBtn.setOnClickListener(listener);
		return this;
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public MessageTipsDialog setCancelable(boolean b) {
		dialog.setCancelable(b);
		return this;
	}

	public MessageTipsDialog setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
		return this;
	}
}
