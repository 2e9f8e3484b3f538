/*
 * Callback that gets the intent with which Alipay comes back from a quick-pay contract payment.
 */
package com.lenovo.lsf.pay.plugin.alipayquick;

import android.content.Intent;

/** Gets the intent with which Alipay returns from a quick-pay contract payment. */
public interface OnAlipayQuickCallBack {
	void onResult(Intent data);
}
