/*
 * Declares the callback through which a merchant app receives a payment result as a JSON string,
 * plus three result-code constants for use with that result.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.callback;

/**
 * 商户应用callback接口
 */
public interface IMerchantCallBack {

	public static final int RETCODE_FAIL = 0x0882;
	public static final int RETCODE_CANCEL = 0x0883;
	public static final int RETCODE_SUCCESS = 0x8881;

	/**
	 * 结算sdk回调函数
	 */
	public void callBack(String jsonResult);
}
