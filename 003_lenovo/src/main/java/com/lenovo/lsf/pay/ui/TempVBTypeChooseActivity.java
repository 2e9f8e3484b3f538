/*
 * Receives the intent that Alipay returns with, whether it starts this activity or reaches an
 * existing one. The intent is passed to the static callback the cashier set, and the activity then
 * finishes at once.
 */
package com.lenovo.lsf.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.lsf.pay.plugin.alipayquick.OnAlipayQuickCallBack;

/**
 * Opened by Alipay through the quick-pay return address (the cashier's alipayquick scheme): hands
 * the return intent to the cashier that started the payment and closes.
 */
public class TempVBTypeChooseActivity extends Activity {
	/**
	 * Static, so it outlives any one instance. It must be set before Alipay returns, or the intent
	 * is dropped.
	 */
	private static OnAlipayQuickCallBack callback;

	public static void setCallback(OnAlipayQuickCallBack quickCallback) {
		callback = quickCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both a fresh start and a delivered new intent go through onResult.
		onResult(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		onResult(intent);
	}

	private void onResult(Intent intent) {
		if (callback != null) {
			callback.onResult(intent);
		}
		// Finishes even when no callback is set, so this screen never stays visible.
		finish();
	}
}
