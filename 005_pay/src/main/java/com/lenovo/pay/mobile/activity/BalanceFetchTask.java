package com.lenovo.pay.mobile.activity;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.service.message.parameter.PayInfo;

final class BalanceFetchTask implements Runnable
{
	final CashierView view;
	final ICallBack callback;

	BalanceFetchTask(CashierView view, ICallBack callback)
	{
		this.view = view;
		this.callback = callback;
	}

	public final void run()
	{
		// This runs on a worker thread. The token must be stored in st before the UI-thread
		// request reads it.
		String stData = LenovoIDApi.getStData(this.view.controller.activity, "cashier.example", false);
		PayInfo.getInstance().setSt(stData);
		view.controller.activity.runOnUiThread(new BalanceRequestTask(this));
	}
}
