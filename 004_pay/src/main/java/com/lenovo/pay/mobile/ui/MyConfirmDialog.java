/*
 * Two-button confirmation dialog built from a named layout and theme looked up through
 * ResourceProxy, with chainable setters for title, message and button handlers. The constructor
 * inflates the layout and caches the views, and every later call writes into those views or the
 * one Dialog, so setters can run in any order before show(). Listeners passed to the event setters
 * are bound to this dialog, so a button click dismisses it before the caller's onDlgClick runs.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public class MyConfirmDialog {

    private Dialog dialog;
    private TextView titleTv;
    private TextView messageTV;
    private Button sureBtn;
    public Button cancelBtn;

    public MyConfirmDialog(Activity payActivity) {
	initUi(payActivity);
    }
    
    /**
     * The Context must really be an Activity; any other Context fails this cast with a
     * ClassCastException.
     */
    public MyConfirmDialog(Context payActivity) {
	initUi((Activity)payActivity);
    }


    private void initUi(Activity payActivity) {

	LayoutInflater inflater = LayoutInflater.from(payActivity);
	View layout = inflater.inflate(ResourceProxy.getLayout(payActivity,
	        "com_lenovo_pay_confirm_dlg"), null);

	dialog = new Dialog(payActivity, ResourceProxy.getStyle(payActivity,
	        "com_lenovo_pay_theme_dialog"));
	dialog.setContentView(layout);

	// Replaces the theme's window background with transparency so only the inflated layout is
	// drawn.
	dialog.getWindow().setBackgroundDrawableResource(
	        android.R.color.transparent);

	titleTv = (TextView) dialog.findViewById(ResourceProxy.getId(payActivity,
	        "title_label"));
	messageTV = (TextView) dialog.findViewById(ResourceProxy.getId(payActivity,
	        "txt_message"));
	sureBtn = (Button) dialog.findViewById(ResourceProxy.getId(payActivity,
	        "btn_confirm"));
	cancelBtn = (Button) dialog.findViewById(ResourceProxy.getId(payActivity,
	        "btn_cancel"));
	// Default cancel handler: the base listener dismisses the dialog and the empty onDlgClick adds
	// nothing. The confirm button gets no default handler, so it does nothing until setOnSureEvent
	// is called.
	cancelBtn.setOnClickListener(new MyClickListener(dialog) {

	    @Override
	    public void onDlgClick(View v) {
	    }
	});

    }

    public MyConfirmDialog setTitle(String title) {
	titleTv.setText(title);
	return this;
    }

    public MyConfirmDialog setMessage(String message) {
	messageTV.setText(message);
	return this;
    }

    /**
     * Renders the message as HTML markup through Html.fromHtml instead of plain text.
     */
    public MyConfirmDialog setHtmlMessage(String message) {
	messageTV.setText(Html.fromHtml(message));
	return this;
    }
    /**
     * messageRes is a string resource id, not a number to display.
     */
    public MyConfirmDialog setMessage(int messageRes) {
	messageTV.setText(messageRes);
	return this;
    }

    /**
     * Binding the listener to this dialog lets its onClick dismiss the dialog before onDlgClick
     * runs; a reused listener is rebound to whichever dialog set it last.
     */
    public MyConfirmDialog setOnSureEvent(MyClickListener listener) {
	listener.setDialog(dialog);
	sureBtn.setOnClickListener(listener);
	return this;
    }

    /**
     * sureRes is a string resource id for the button label; the String overload below takes the
     * label text directly.
     */
    public MyConfirmDialog setOnSureEvent(int sureRes, MyClickListener listener) {
	listener.setDialog(dialog);
	sureBtn.setText(sureRes);
	sureBtn.setOnClickListener(listener);
	return this;
    }

    public MyConfirmDialog setOnSureEvent(String sureRes, MyClickListener listener) {
	listener.setDialog(dialog);
	sureBtn.setText(sureRes);
	sureBtn.setOnClickListener(listener);
	return this;
    }

    /**
     * Replaces the default dismiss-only cancel handler installed in initUi.
     */
    public MyConfirmDialog setOnCancelEvent(MyClickListener listener) {
	listener.setDialog(dialog);
	cancelBtn.setOnClickListener(listener);
	return this;
    }

    public MyConfirmDialog setOnCancelEvent(int cancelRes,
	    MyClickListener listener) {
	listener.setDialog(dialog);
	cancelBtn.setText(cancelRes);
	cancelBtn.setOnClickListener(listener);
	return this;
    }

    public MyConfirmDialog setOnCancelEvent(String cancelRes,
                                            MyClickListener listener) {
	listener.setDialog(dialog);
	cancelBtn.setText(cancelRes);
	cancelBtn.setOnClickListener(listener);
	return this;
    }

    /**
     * Returns void, so unlike the other setters it ends a call chain.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
	dialog.setOnKeyListener(keyListener);
    }

    public MyConfirmDialog setCancelable(boolean isCancelable) {
	dialog.setCancelable(isCancelable);
	return this;
    }

    public void show() {
	dialog.show();
    }
    public MyConfirmDialog setCanceledOnTouchOutside(boolean isCancel){
	dialog.setCanceledOnTouchOutside(isCancel);
	return this;
    }

}
