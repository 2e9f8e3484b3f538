/*
 * Wraps a YDialog inflated from a confirm layout that holds a message and two buttons. Chained
 * setters return this, so a caller can configure the dialog and then call show. The constructor
 * forces white backgrounds on the three containers and installs default MyClickListener handlers
 * whose onDlgClick does nothing. setOnLeftEvent and setOnRightEvent replace those handlers, first
 * binding each new listener to this dialog through setDialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceHelper;

public class MessageConfirmDialog {
	private TextView messageTV;
	private Button btnLeft, btnRight;
	private YDialog dialog;

	public MessageConfirmDialog(final Activity context) {
		dialog = new YDialog(context);
		dialog.setContentView(ResourceHelper.getLayout(context, "layout_confirm_dialog"));
		RelativeLayout rl = (RelativeLayout) dialog.findViewById(ResourceHelper.getId(context, "rl_confirm_dialog"));
		LinearLayout ll = (LinearLayout) dialog.findViewById(ResourceHelper.getId(context, "ll_confirm_dialog"));
		LinearLayout bottomBtnsLL = (LinearLayout) dialog.findViewById(ResourceHelper.getId(context, "ll_confirm_dialog_btns"));
		rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		bottomBtnsLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
		messageTV = (TextView) dialog.findViewById(ResourceHelper.getId(context, "dialog_tv_msg"));
		btnLeft = (Button) dialog.findViewById(ResourceHelper.getId(context, "dialog_button_left"));
		btnRight = (Button) dialog.findViewById(ResourceHelper.getId(context, "dialog_button_right"));
		// These default handlers do nothing in onDlgClick. Any click behavior they have comes from
		// MyClickListener itself, which receives the dialog here.
		btnLeft.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
		btnRight.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {
			}
		});
	}

	public MessageConfirmDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	public MessageConfirmDialog setMessage(Spanned message) {
		messageTV.setText(message);
		return this;
	}

	/**
	 * message is a string resource id, not a number to display. TextView.setText(int) throws
	 * Resources.NotFoundException when the id does not resolve.
	 */
	public MessageConfirmDialog setMessage(int message) {
		messageTV.setText(message);
		return this;
	}

	public MessageConfirmDialog setOnLeftEvent(MyClickListener listener) {
		// The dialog is bound before the listener is attached, so it is set by the time a click
		// can reach the listener. The new listener replaces the default one rather than adding to
		// it.
		listener.setDialog(dialog);
		btnLeft.setOnClickListener(listener);
		return this;
	}

	/**
	 * Works like the one-argument version but also replaces the button label.
	 */
	public MessageConfirmDialog setOnLeftEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		btnLeft.setText(text);
		btnLeft.setOnClickListener(listener);
		return this;
	}

	public MessageConfirmDialog setOnRightEvent(MyClickListener listener) {
		listener.setDialog(dialog);
		btnRight.setOnClickListener(listener);
		return this;
	}

	/**
	 * Works like setOnLeftEvent(String, MyClickListener), but for the right button.
	 */
	public MessageConfirmDialog setOnRightEvent(String text, MyClickListener listener) {
		listener.setDialog(dialog);
		btnRight.setText(text);
		btnRight.setOnClickListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public MessageConfirmDialog setCancelable(boolean b) {
		dialog.setCancelable(b);
		return this;
	}

	public MessageConfirmDialog setCanceledOnTouchOutside(boolean b) {
		dialog.setCanceledOnTouchOutside(b);
		return this;
	}
}
