/*
 * Processes the server reply that carries configuration parameters for a FastPay instance. On
 * success it records the configuration version, copies each returned key/value pair into
 * fastPay.preferences, then requests card info at fastPay.paramUrl. Every failure path ends in
 * FastPay.showError, showing either a localized text loaded through ResourceLoader or the server's
 * own message.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.net.ResponseCallback;
import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.ParamListResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;

import java.util.Iterator;
import java.util.Map;

final class ConfigResponseHandler implements ResponseCallback {
    final FastPay fastPay;

    ConfigResponseHandler(FastPay fastPay1) {
        fastPay = fastPay1;
    }

    public final void onResponse(ApiResponse apiResponse) {
        ParamListResponse paramListResponse;
        if (apiResponse == null) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        // Success path: the cast requires a success reply to be a ParamListResponse. The version
        // is stored before the parameter checks, so it is saved even when the list is empty and an
        // error is shown.
        if (apiResponse.getCode() == 0) {
            paramListResponse = (ParamListResponse) apiResponse;
            fastPay.preferences.put("cfgversion", fastPay.configVersion);
            if (paramListResponse.paramNum > 0) {
                Map<String, String> paramMap = paramListResponse.getParamMap();
                if (paramMap != null && paramMap.size() > 0) {
                    Iterator<Map.Entry<String, String>> entryIterator = paramMap.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, String> entry = entryIterator.next();
                        fastPay.preferences.put(entry.getKey(), entry.getValue());
                    }
                    fastPay.requestCardInfo(fastPay.paramUrl);
                    return;
                }
                FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_pay_bank_num",
                        new Object[0]));
                return;
            }
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_pay_bank_num",
                    new Object[0]));
            return;
        }
        // A non-zero code with no server message falls back to the localized network-failure text.
        if (TextUtils.isEmpty(apiResponse.message)) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        FastPay.showError(apiResponse.message);
    }
}
