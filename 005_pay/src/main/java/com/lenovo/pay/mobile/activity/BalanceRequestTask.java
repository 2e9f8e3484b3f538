package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.request.AuthAppRequest;

final class BalanceRequestTask implements Runnable
{
	final BalanceFetchTask fetchTask;

	BalanceRequestTask(BalanceFetchTask fetchTask)
	{
		this.fetchTask = fetchTask;
	}

	/**
	 * This runs on the UI thread after BalanceFetchTask has stored the token. st is sent as
	 * the auth name, so the order of these steps must be kept.
	 */
	public final void run()
	{
		AnalyticsReporter.reportError("mobile_check_balance", "req", null);
		AuthAppRequest request = new AuthAppRequest();
		request.setAuthName(PayInfo.getInstance().st);
		request.setAppId(fetchTask.view.controller.getAppId());
		PayService.getInstance().checkBalance(fetchTask.view.controller.activity, request,
				new BalanceResponseListener(this));
	}
}
