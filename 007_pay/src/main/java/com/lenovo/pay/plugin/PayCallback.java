package com.lenovo.pay.plugin;

/**
 * 回调接口
 *
 */
public interface PayCallback {

	/**
	 * 返回结果
	 *
	 * @param result
	 *            支付结果
	 * @param resTransId
	 *            交易号
	 * @param resp
	 *            返回的信息
	 */
	public void onResult(int result, String resTransId, String resp);

	/**
	 * 插件支付开启
	 */
	public void startPay();
}
