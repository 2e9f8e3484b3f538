package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.message.response.BaseResponse;

final class PayOrderCallback implements ICallBack
{
	final PayController host;

	PayOrderCallback(PayController host)
	{
		this.host = host;
	}

	public final void onCallBack(Object param)
	{
		// The parameter is a BalanceResponse (009's pay: a PayResponse). Only code 0 finishes the
		// activity. On failure the cashier stays open and only the failure is reported.
		BaseResponse response = (BaseResponse) param;
		if (response.getResultCode() == 0)
		{
			AnalyticsReporter.reportPayResult("cashier_vpay", "1", host.payAmount, "", "");
			host.onChargeFinished();
		}
		else
		{
			AnalyticsReporter.reportPayResult("cashier_vpay", "0", host.payAmount, "", "");
		}
	}
}
