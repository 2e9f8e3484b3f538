/*
 * Receives the result of the session that PayResultHandler restarts for code 11. It dismisses the
 * blocking progress while the activity is alive. On result 0 it passes the newly cached config to
 * the cashier and shows a long retry toast. Any other code only removes the progress.
 */
package com.lenovo.pay.flow.result;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.lenovo.mpay.ifmgr.InitCallback;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.response.ConfigResponse;

/** 重新启动会话后，用新配置更新收银台。 */
final class RetryCallback implements InitCallback {
	final PayResultHandler parent;
	final ProgressDialog dialog;
	RetryCallback(PayResultHandler me, ProgressDialog d) {
		parent = me;
		dialog = d;
	}
	public final void onResult(int error) {
		if (!parent.activity.isFinishing())
			dialog.dismiss();
		if(error == 0){
			ConfigResponse cachedConfig =  CashierStarter.getCachedConfig();
			parent.cashier.update(cachedConfig);
			Toast.makeText(parent.activity, parent.activity.getResources().getString(ResourceUtil.getStringId(parent.activity, "com_lenovo_pay_pay_retry_text")), Toast.LENGTH_LONG).show();
		}
	}
}
