/*
 * Process-wide loading dialog held in one static field, so at most one instance is tracked at a
 * time. showProgressDialog replaces any existing dialog, setProgress updates its bar, and
 * dismissLoadingDialog closes it; all three synchronize on the class. Failures inside are printed
 * and swallowed instead of thrown.
 */
package com.lenovo.pay.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.pay.mobile.utils.ResourceProxy;

public class MyProgressBarDialog {
    private static Dialog mLoadingDialog;
    
    private MyProgressBarDialog(){
	 
    }
    public synchronized static void showProgressDialog(Context context,int tipId) {
	if(context==null){
	    return;
	}
	// An earlier dialog is dismissed and dropped first; finally clears the field even if dismiss
	// throws.
	if (mLoadingDialog != null) {
	try {
	    mLoadingDialog.dismiss();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    mLoadingDialog = null;
	}
	}
	    mLoadingDialog = new Dialog(context, ResourceProxy.getStyle(context,
		    "com_lenovo_pay_theme_dialog"));
	
	// The user cannot back out or tap outside; only dismissLoadingDialog closes it.
	mLoadingDialog.setCancelable(false);
	mLoadingDialog.setCanceledOnTouchOutside(false);
	
	mLoadingDialog.setContentView(ResourceProxy.getLayout(context,
	        "com_lenovo_pay_processbar_dialog"));
	
	try {
    	Window dialogWindow = mLoadingDialog.getWindow();
    	dialogWindow.setBackgroundDrawableResource(ResourceProxy.getColor(context,
    	        "com_lenovo_pay_transparent_color"));
    	TextView tvMsg = (TextView) dialogWindow.findViewById(ResourceProxy.getId(context,
    	        "txt_progress"));
    	// tipId is a string resource id for the tip text.
    	tvMsg.setText(tipId);
    
    	ProgressBar pb = (ProgressBar) dialogWindow.findViewById(ResourceProxy.getId(
    		context, "pb_progress"));
    	pb.setProgress(0);
    	 if (!mLoadingDialog.isShowing()) {
    	        mLoadingDialog.show();
    	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }
    public synchronized static void setProgress(Context context,int progress) {
	try {
	    // With no dialog created this line throws, and the catch prints it, so the call changes
	    // nothing.
	    Window dialogWindow = mLoadingDialog.getWindow();
	    ProgressBar pb = (ProgressBar) dialogWindow.findViewById(ResourceProxy.getId(
		    context, "pb_progress"));
	    pb.setProgress(progress);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public synchronized static void dismissLoadingDialog() {
	try {
	    // The field is cleared only when the dialog was showing; one that was never shown stays
	    // referenced until the next showProgressDialog replaces it.
	    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
		mLoadingDialog.dismiss();
		mLoadingDialog = null;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
