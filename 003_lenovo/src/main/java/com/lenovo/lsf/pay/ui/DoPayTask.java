/*
 * Fetches the pay order for the channel in mPayType off the main thread. Back on the main thread,
 * it passes the raw response to the matching channel handler on TeQuanTypeChooseActivity. While it
 * runs, the activity's dopaytask field stays non-null, which keeps onChargeChoosed from starting a
 * second task.
 */
package com.lenovo.lsf.pay.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

class DoPayTask extends AsyncTask<Void, Void, String> {

    final TeQuanTypeChooseActivity activity;

    DoPayTask(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.mProgressDialog = activity.showProgress(activity, null, activity.getResources().getString(ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier")), false, true);

    }

    protected String doInBackground(Void... params) {

        String current_st = activity.mSt;

        String result = ServiceManager.getInstance().getPayOrder(activity, activity.mPayType, activity.mAppID, activity.mAmount, activity.mOrderid, activity.mProductName, activity.mPrivatedata, current_st);
        LogUtil.d("TeQuanTypeChooseActivity","getPayOrder result =" + result);

        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        // Nulled before the finishing check so that a later choice can always start a new task.
        activity.dopaytask = null;

        if (!activity.isFinishing()) {
            activity.dismissDlg();

            if (TextUtils.isEmpty(result)) {
               activity.callbackForResult(TeQuanTypeChooseActivity.PAY_FAILED, "pay failed");
                Toast.makeText(
                        activity,
                        ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_failed"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // onChargeChoosed sets mPayType before execute. Type 7 goes to doYilianPay and
                // type 9 to doTenpay, and both parse payInfo out of the response themselves.
                if (activity.mPayType == 7) {
                    activity.doYilianPay(result);

                } else if (activity.mPayType == 9) {

                    activity.doTenpay(result);

                } else if (activity.mPayType == 25) {
                }
            }
        }

        return;
    }
}
