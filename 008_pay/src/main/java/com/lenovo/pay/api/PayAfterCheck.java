/*
 * Acts on an APK check result: result code 1 records an analytics event, stores the signed request
 * string and the caller's callback in static LenovoPayApi fields, then opens PayManagerActivity
 * with that string and custom animations. Any other result code reports PAY_FAIL to the caller
 * immediately.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.device.ResourceLookup;

final class PayAfterCheck implements IApkCheckResultCallback {
    PayAfterCheck(PayRequest request, String sdkAppId, IPayResultCallback iResultCallback, Activity context) {
        mRequest = request;
        mSdkAppId = sdkAppId;
        mCallback = iResultCallback;
        mContext = context;
    }

    final PayRequest mRequest;
    final String mSdkAppId;
    final IPayResultCallback mCallback;
    final Activity mContext;

    public final void onResult(int paramInt) {
        // Only 1 starts payment; 0 or any other value goes to the failure branch.
        if (1 == paramInt) {
            AnalyticsReporter.trackAction("call_startpay");

            // These fields are static, so a later payment overwrites an earlier one's string and
            // callback.
            LenovoPayApi.mParamUrl = mRequest.genSignedUrlParamString(mSdkAppId); //NOSONAR
            LenovoPayApi.m_iAppCallbackListener  = mCallback;
            Intent intent = new Intent(mContext, PayManagerActivity.class);
            intent.putExtra("input_param", LenovoPayApi.mParamUrl);
            intent.putExtra("pay_controller", true);
            mContext.startActivity(intent);
            // Called right after startActivity so that the looked-up enter and exit animations
            // apply to this transition.
            mContext.overridePendingTransition(ResourceLookup.getAnimId(mContext, "com_lenovo_pay_anim_enter"), ResourceLookup.getAnimId(mContext, "com_lenovo_pay_anim_exit"));
        } else {
            // Both extra arguments are null because no payment was attempted.
            mCallback.onPayResult(LenovoPayApi.PAY_FAIL, null, null);
        }
    }
}
