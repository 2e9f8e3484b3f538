/*
 * Receives the pay-end broadcast from the Payeco plugin started by doYilianPay and turns its
 * upPay.Rsp JSON into a success, cancel or failure report on TeQuanTypeChooseActivity. doYilianPay
 * creates and registers this receiver and sets transId to the order id. onReceive unregisters it
 * from the activity on the first matching broadcast, so one payment yields one report. Failures
 * are also sent to AnalyticsDataHelper, tagged with transId and the response code.
 */
package com.lenovo.lsf.pay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.utils.ResourceProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoBroadcastReceiver extends BroadcastReceiver {
    final TeQuanTypeChooseActivity activity;
    private String transId;

    public PayecoBroadcastReceiver(TeQuanTypeChooseActivity activity) {
        this.activity = activity;

    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lenovo.pay.plugin.yilian.broadcast".equals(intent.getAction())) {
            if (activity.mPayecoPayEndReceiver != null) {
                // Unregistered before parsing, so a parse error or an early return still leaves no
                // receiver registered.
                activity.unregisterReceiver(activity.mPayecoPayEndReceiver);
                activity.mPayecoPayEndReceiver = null;
            }

            Bundle bd = intent.getExtras();
            if (bd != null) {
                String backRsp = bd.getString("upPay.Rsp");
                JSONObject backRspJB;
                try {
                    backRspJB = new JSONObject(backRsp);
                    // A response without respCode returns silently, with no callback and no toast.
                    if (!backRspJB.has("respCode"))
                        return;
                    String respCode = backRspJB.getString("respCode");
                    // Code 0000 finishes the activity with RESULT_OK, and W101 is reported as a
                    // cancel. Every other code is a failure carrying respDesc when present; for
                    // example, respCode E001 with no respDesc gives PAY_FAILED with an empty
                    // description.
                    if ("0000".equals(respCode)) {
                        activity.callbackForResult(TeQuanTypeChooseActivity.PAY_SUCCESS, "pay success");
                        activity.setResult(TeQuanTypeChooseActivity.RESULT_OK);
                        activity.finish();
                    } else if ("W101".equals(respCode)) {
                        activity.callbackForResult(TeQuanTypeChooseActivity.PAY_CANCEL, "pay cancel");
                        AnalyticsDataHelper.dataStatistics_back("recharge_cup_back", activity.mAppID);
                        Toast.makeText(
                                activity,
                                ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_canceled"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String respDesc = "";
                        if (backRspJB.has("respDesc"))
                            respDesc = backRspJB.getString("respDesc");

                        activity.callbackForResult(TeQuanTypeChooseActivity.PAY_FAILED, respDesc);

                        AnalyticsDataHelper.dataStatistics_recharge(
                                "recharge_click_recharge", "0", "cup",
                                transId, respCode, activity.mAppID);

                        AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge",
                                "yilian_charge_error", transId, respCode, respDesc);

                        Toast.makeText(
                                activity,
                                ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_failed"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {

                // With no extras the user sees the failure toast, but callbackForResult is not
                // called.
                Toast.makeText(
                        activity,
                        ResourceProxy.string(activity.mContext, "com_lenovo_lsf_pay_failed"),
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

}
