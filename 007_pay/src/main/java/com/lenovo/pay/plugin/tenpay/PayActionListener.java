/*
 * Implemented by TenpayPayListener; TenpayWebViewClient and TenpayDialog call it to report how the
 * payment page ended.
 */
package com.lenovo.pay.plugin.tenpay;

/**
 * 支付页面操作监听器<br>
 * 支付结果通过onSuccess/onFailure/onError回调返回:
 * onSuccess:表示支付页面返回成功, 但还需要查询后台返回最终支付结果<br>
 * onFailure:表示支付取消或失败<br>
 * onError:表示支付页面加载出错<br>
 */
public interface PayActionListener {
	public void onSuccess();

	public void onFailure();

	public void onError();
}
