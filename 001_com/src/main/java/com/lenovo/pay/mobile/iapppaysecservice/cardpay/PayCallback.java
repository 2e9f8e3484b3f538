/*
 * Callback that PayLauncher invokes with the server response once a submission returns a success
 * code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

public interface PayCallback {
	void PCallBack(Object obj);
}
