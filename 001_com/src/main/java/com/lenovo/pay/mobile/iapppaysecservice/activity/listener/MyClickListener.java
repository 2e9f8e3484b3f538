/*
 * Click listener base that closes the held YDialog first and only then passes the click to the
 * subclass's onDlgClick.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

import android.view.View;
import android.view.View.OnClickListener;

import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.YDialog;

/**
 * 先把dialog关了，再处理点击
 *
 */
public abstract class MyClickListener implements OnClickListener {
	
	private YDialog dialog;

	public MyClickListener(YDialog dialog) {
		this.dialog = dialog;
	}
	
	public MyClickListener() {
	}
	
	public void setDialog(YDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A dialog must be set through the constructor or setDialog before any click, or dismiss
		// throws NullPointerException.
		dialog.dismiss();
		onDlgClick(v);
	}
	/**
	 * 子类改动的是onDlgClick方法
	 * @param v
	 */
	public abstract void onDlgClick(View v);

}
