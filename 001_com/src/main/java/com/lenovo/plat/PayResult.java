/*
 * Payment outcome codes; PayProxy.onPayResult checks PAY_SUCCESS to decide whether the sign value
 * and result info are forwarded.
 */
package com.lenovo.plat;

public interface PayResult {
	// /////////////////////////////////////////////// 支付码定义
	// //////////////////////////////////////////////////

	/**
	 * 支付成功
	 */
	public static final int PAY_SUCCESS = 1001;

	/**
	 * 支付失败
	 */
	public static final int PAY_FAIL = 1002;

	/**
	 * 支付已取消
	 */
	public static final int PAY_CANCEL = 1003;

}
