package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.service.SdkInitializer;

final class LoginCallback implements IAccountCallback
{
	final PayController host;

	LoginCallback(PayController host)
	{
		this.host = host;
	}

	public final void onCallBackForApp(int resultCode, String resultString, String errorMsg)
	{

		if (resultCode == 0)
		{
			SimpleProgressDialog.dismiss();
			// The cached config must become configResponse before showCashierView, because the
			// cashier reads it. Any nonzero code ends with 1002.
			host.configResponse = SdkInitializer.getCachedConfig();
			host.showCashierView();

		}
		else
		{
			host.onChargeFailed();
		}
	}
}
