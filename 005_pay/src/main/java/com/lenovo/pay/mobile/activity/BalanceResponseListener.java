/*
 * Handles the reply to the balance check that BalanceRequestTask sends. On code 0 or 106 with a
 * non-negative balance, it stores the user id, balance and cash balance in the shared PayInfo
 * singleton and redraws the cashier. Whatever the outcome, the callback given to
 * CashierView.loadBalance receives 0.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UserInfoResponse;

final class BalanceResponseListener implements IServiceListener
{

	final BalanceRequestTask requestTask;

	@Override
	public final void finishProgressDialog()
	{

	}

	@Override
	public final void onPostExeute(BaseResponse result)
	{
		// Code 106 takes the same path as 0, and the cast below expects both to arrive as a
		// UserInfoResponse.
		if (result.getResultCode() == 0 || result.getResultCode() == 106)
		{
			AnalyticsReporter.reportError("mobile_check_balance", "ok", null);
			UserInfoResponse response = (UserInfoResponse) result;
			if (response.getBalance() >= 0)
			{
				PayInfo.getInstance().setUserId(response.getUserId());
				PayInfo.getInstance().setBalance(response.getBalance());
				PayInfo.getInstance().setCashBalance((int) response.getCashBalance());
				// By the time the reply arrives the activity may be finishing; PayInfo is still
				// updated, but the views are left alone.
				if (!requestTask.fetchTask.view.controller.activity.isFinishing())
				{
					requestTask.fetchTask.view.updateBalanceInfo();
					requestTask.fetchTask.view.updateOrderPrice();
					requestTask.fetchTask.view.updateCashBalanceView();
					requestTask.fetchTask.view.updateButtons();
				}
			}

		}
		else
			AnalyticsReporter.reportError("mobile_check_balance", "fail", null);

		if (requestTask.fetchTask.callback != null)
			requestTask.fetchTask.callback.onCallBack(0);

	}

	@Override
	public final void onPreExecute()
	{

	}

	BalanceResponseListener(BalanceRequestTask requestTask)
	{
		this.requestTask = requestTask;

	}

}
