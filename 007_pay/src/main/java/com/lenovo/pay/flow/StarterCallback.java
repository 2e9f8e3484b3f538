/*
 * Passes the config result code to the InitCallback held by CashierStarter; 0 means the config
 * loaded.
 */
package com.lenovo.pay.flow;

/** 启动器回调，把结果码转发给宿主提供的回调接口。
 * 
 *
 */
final class StarterCallback implements ErrorCallback {
	final CashierStarter starter;
	
	StarterCallback(CashierStarter me) {
		starter = me;
	}

	/**
	 * 接收结果码。该方法仅转发结果码。
	 */
	public final void onError(int error) {
		starter.callback.onResult(error);
	}
}
