/*
 * Fetches a pay order for TeQuanTypeChooseActivity's chosen channel off the main thread, passes
 * the order's payInfo to the Alipay SDK PayTask, and reports the outcome through the activity's
 * callbackForResult. It reads the order fields directly from the activity. It also writes back the
 * progress dialog and doalipaytask, which onPostExecute clears so another run can start. The
 * status field tells onPostExecute which path doInBackground took: 0 when there is no usable
 * order, and 1 once a response without the USS- prefix has arrived.
 */
package com.lenovo.lsf.pay.ui;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.plugin.alipay.Result;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

class AliPayTask extends AsyncTask<Void, Void, String> {
    final TeQuanTypeChooseActivity activity;
    private int status;

    AliPayTask(TeQuanTypeChooseActivity activity) {
        this.status = 0;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.mProgressDialog = activity.showProgress(activity, null, activity.getResources().getString(ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier")), false, true);

    }

    protected String doInBackground(Void... params) {

        String current_st = activity.mSt;

        String result = ServiceManager.getInstance().getPayOrder(activity, activity.mPayType,
                activity.mAppID, activity.mAmount, activity.mOrderid, activity.mProductName,
                activity.mPrivatedata, current_st);

        LogUtil.d("TeQuanTypeChooseActivity","getPayOrder result =" + result);

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        // A response prefixed USS- is returned unchanged with status still 0, so onPostExecute
        // treats it as a failure, just like an empty response.
        if (result.startsWith("USS-")) {
            return result;
        } else {

            this.status = 1;

            String parseRet = activity.parseOrderInfo(result);
            if (TextUtils.isEmpty(parseRet)) {

                return null;
            }

            // The dialog belongs to the main thread, so its close is requested through the
            // handler. This happens before the SDK call below takes over, because that call blocks
            // this thread until the payment ends.
            Message msg = activity.mHandler.obtainMessage();
            msg.what = TeQuanTypeChooseActivity.CLOSE_PROGRESS_DLG;
            activity.mHandler.sendMessage(msg);

            PayTask alipay = new PayTask(activity);

            return alipay.pay(parseRet, true);
        }

    }

    @Override
    protected void onPostExecute(String result) {
        // Cleared first so onChargeChoosed can start a new AliPayTask even when the activity is
        // finishing.
        activity.doalipaytask = null;

        if (!activity.isFinishing()) {
            activity.dismissDlg();

            if (status == 0) {
                activity.callbackForResult(TeQuanTypeChooseActivity.PAY_FAILED, "pay failed");
                Toast.makeText(
                        activity,
                        ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_failed"),
                        Toast.LENGTH_SHORT).show();
            } else if (status == 1) {
                LogUtil.d("TeQuanTypeChooseActivity","alipay result =" + result);
                // Result parses the raw SDK string, and only its resultStatus decides the branch.
                // Any code other than the two below, including a null one, is reported as a
                // cancel.
                Result payResult = new Result(result);
                String resultStatus = payResult.resultStatus;

                // "9000" and "8000" are both treated as success
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    activity.callbackForResult(TeQuanTypeChooseActivity.PAY_SUCCESS, "pay success");
                    activity.setResult(TeQuanTypeChooseActivity.RESULT_OK);
                    activity.finish();
                } else {
                    activity.callbackForResult(TeQuanTypeChooseActivity.PAY_CANCEL, "pay cancel");
                    Toast.makeText(
                            activity,
                            ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_canceled"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        return;
    }
}
