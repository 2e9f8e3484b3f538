/*
 * Handles a reply that may carry an update. One status value clears the KeyStore and its stored
 * flag and dismisses the pending request. A success result saves the returned secret into
 * FastPay.appSecret and applies the UpdateResponse, and any other result shows an error.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.net.ResponseCallback;
import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.UpdateResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.KeyStore;

final class PayResponseHandler implements ResponseCallback {
    final FastPay fastPay;

    PayResponseHandler(FastPay fastPay1) {
        fastPay = fastPay1;
    }

    public final void onResponse(ApiResponse apiResponse) {
        if (apiResponse == null) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        // This is tested before resultCode, so a response with this status never reaches
        // applyUpdate, whatever its result code.
        if (apiResponse.status == 0x8000) {
            KeyStore.getInstance().clear();
            KeyStore.getInstance().deleteFlag(FastPay.activity);
            FastPay.dismissPending(fastPay, FastPay.pendingCallback);
            return;
        }
        if (apiResponse.resultCode == 0) {
            UpdateResponse updateResponse = (UpdateResponse) apiResponse;
            // appSecret already holds the new secret when applyUpdate is called.
            FastPay.appSecret = apiResponse.getSecret();
            FastPay.applyUpdate(fastPay, updateResponse);
            return;
        }
        if (TextUtils.isEmpty(apiResponse.message)) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        FastPay.showError(apiResponse.message);
    }
}
