/*
 * Loads the list of pay channels for the app each time the cashier screen resumes and turns the
 * JSON reply into Channel objects for TeQuanTypeChooseActivity.showUI. onPreExecute shows the
 * loading dialog and reads the version from preferences on the main thread. doInBackground calls
 * getPayChannel with mSt and mAppID, and onPostExecute closes the dialog and parses the reply. A
 * non-zero resCode or an empty channel array ends in an error toast, with no list shown.
 */
package com.lenovo.lsf.pay.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.pay.net.ServiceManager;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.ResourceProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayTypeTask extends AsyncTask<Void, Void, String> {
    final TeQuanTypeChooseActivity activity;
    private String version;

    PayTypeTask(TeQuanTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        activity.mProgressDialog = activity.showProgress(activity, null, activity
                .getResources().getString(
                ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier")), false, true);

        // Defaults to 1.0 when direct_pay_version was never stored; the value is sent with the
        // channel request.
        version = activity.mHelper.getString("direct_pay_version", "1.0");

    }

    protected String doInBackground(Void... params) {

        String current_st = activity.mSt;

        String result = ServiceManager.getInstance().getPayChannel(activity, current_st,
                activity.mAppID, version);
        LogUtil.d("TeQuanTypeChooseActivity","getPayChannel result = " + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        // Clearing the field lets the next onResume start a fresh fetch, so the list reloads every
        // time the screen returns.
        activity.paytypetask = null;

        if (!activity.isFinishing()) {
            activity.dismissDlg();
            parseResult(result);
        }

        return;
    }

    private void parseResult(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
            int resCode = obj.getInt("resCode");
            if (resCode != 0) {
                Toast.makeText(activity, ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier_error"), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject data = obj.getJSONObject("data");

            if (data == null) {
                Toast.makeText(activity, ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier_error"), Toast.LENGTH_LONG).show();
                return;
            }

            JSONArray payTypes = data.getJSONArray("payTypes");
            if (payTypes == null || payTypes.length() == 0) {
                Toast.makeText(activity, ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_loading_cashier_error"), Toast.LENGTH_LONG).show();
                return;
            }

            List<Channel> channels = new ArrayList();

            for (int index = 0; index < payTypes.length(); index++) {

                JSONObject payType = payTypes.getJSONObject(index);

                // optInt yields 0 for a missing type. No icon maps to 0, so showUI drops such
                // entries.
                int type = payType.optInt("type");
                String description = payType.optString("description");

                Channel info = new Channel();
                info.setName(description);
                info.setType(type);

                channels.add(info);
            }

            activity.showUI(channels);

        } catch (JSONException e) {
            // A reply with a missing resCode, data or payTypes throws here and ends with no toast
            // and no list.
            e.printStackTrace();
            return;
        }

    }

}
