/*
 * Fetches the account data and user id off the main thread and stores the id in
 * AnalyticsHelper.userId. Then, from onPostExecute on the UI thread, it posts message 0 so that
 * InitHandler sends the Init event.
 */
package com.lenovo.pay.stats;

import android.os.AsyncTask;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

final class UserIdFetchTask extends AsyncTask<Void, Void, String> {

	@Override
	protected final void onPostExecute(String aStData) {
		Message msg = new Message();
		msg.obj = aStData;
		msg.what = 0;
		AnalyticsHelper.handler.sendMessage(msg);
	}

	@Override
	protected final String doInBackground(Void... params) {
		String stData = LenovoIDApi.getStData(AnalyticsHelper.context, "cashier.lenovomm.com", true);
		AnalyticsHelper.userId = LenovoIDApi.getUserId(AnalyticsHelper.context, stData, "cashier.lenovomm.com");
		return stData;
	}

}
