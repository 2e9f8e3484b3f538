/*
 * Click listener that dismisses its attached dialog, then calls onDlgClick; the dialog must come
 * from the constructor or setDialog before a click.
 */
package com.lenovo.pay.mobile.listener;

import android.app.Dialog;
import android.view.View;

public abstract class MyClickListener implements View.OnClickListener{
	private Dialog dialog;
	
	public MyClickListener(Dialog dialog) {
		this.dialog=dialog;
	}

	public MyClickListener() {
	}
	
	public void setDialog(Dialog dialog){
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
        onDlgClick(v);
    }

    public abstract void onDlgClick(View v);

}
