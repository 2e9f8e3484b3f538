/*
 * A single-method interface that receives the code together with signValue and resultInfo.
 */
package com.lenovo.pay.api;

/**
 * The game's pay result: resultCode is LenovoPayApi.PAY_SUCCESS, PAY_FAIL or PAY_CANCEL.
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
