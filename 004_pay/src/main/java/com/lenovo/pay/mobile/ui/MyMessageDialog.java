/*
 * Single-button message dialog with chainable setters, built like the confirmation dialog but from
 * its own layout and a close button. The constructor inflates the layout, caches the title,
 * message and button views, and installs a default handler that only dismisses. setOnSureEvent
 * replaces that handler with a caller listener bound to the same dialog, so a click still closes
 * it first.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public class MyMessageDialog {
    private Dialog dialog;
    private TextView titleTv;
    private TextView messageTV;
    private Button sureBtn;

    public MyMessageDialog(Context context) {
	LayoutInflater inflater = LayoutInflater.from(context);
	View layout = inflater.inflate(ResourceProxy.getLayout(context,
	        "com_lenovo_pay_message_update_dlg"), null);

	dialog = new Dialog(context, ResourceProxy.getStyle(context,
	        "com_lenovo_pay_theme_dialog"));
	dialog.setContentView(layout);

	// Transparent window background so only the inflated layout is drawn.
	dialog.getWindow().setBackgroundDrawableResource(
	        android.R.color.transparent);
	titleTv = (TextView) dialog.findViewById(ResourceProxy.getId(context,
	        "title_label"));
	messageTV = (TextView) dialog.findViewById(ResourceProxy.getId(context,
	        "txt_message"));
	sureBtn = (Button) dialog.findViewById(ResourceProxy.getId(context,
	        "btn_close"));
	// Default close behaviour: the base listener dismisses and onDlgClick is empty, so the dialog
	// can be closed without any setOnSureEvent call.
	sureBtn.setOnClickListener(new MyClickListener(dialog) {

	    @Override
	    public void onDlgClick(View v) {
	    }
	});

    }

    public MyMessageDialog setTitle(String title) {
	titleTv.setText(title);
	return this;
    }

    public MyMessageDialog setMessage(String message) {
	messageTV.setText(message);
	return this;
    }

    /**
     * Changes only the label; the default or previously set click handler stays.
     */
    public MyMessageDialog setBtnText(String btn) {
        sureBtn.setText(btn);
        return this;
}


    public MyMessageDialog setMessage(int messageRes) {
	messageTV.setText(messageRes);
	return this;
    }

    public MyMessageDialog setOnSureEvent(MyClickListener listener) {
	listener.setDialog(dialog);
	sureBtn.setOnClickListener(listener);
	return this;
    }
    
    /**
     * Sets label and listener together; a label set earlier through setBtnText is overwritten.
     */
    public MyMessageDialog setOnSureEvent(String sureString, MyClickListener listener) {
        listener.setDialog(dialog);
        sureBtn.setText(sureString);
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public void show() {
	dialog.show();
    }

    public MyMessageDialog setCancelable(boolean isCancelable) {
	dialog.setCancelable(isCancelable);
	return this;
    }
    
    public MyMessageDialog setCanceledOnTouchOutside(boolean isCancelable){
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }
    
    public MyMessageDialog setIcon(Drawable left){
        // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are first
        // set to its minimum size; the icon is placed left of the message text.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        messageTV.setCompoundDrawables(left, null, null, null);
        return this;
    }
    

}
