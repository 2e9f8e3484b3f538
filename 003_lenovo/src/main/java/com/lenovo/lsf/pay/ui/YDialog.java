/*
 * A dialog that clears its window background to transparent, so the view given to setView is drawn
 * without the default frame.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * 
 * 此类用于实现弹出对话框
 * 
 */

public class YDialog extends Dialog {
	public YDialog(Activity context) {
		super(context);
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	public void setView(View view){
		this.setContentView(view);
	}
}
