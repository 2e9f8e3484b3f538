/*
 * Clears the static FastPay.appSecret and FastPay.appKey to empty strings on any response,
 * including null.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.net.ResponseCallback;
import com.lanmevia.sdk.activity.response.ApiResponse;

final class SessionResetHandler implements ResponseCallback {
    public final void onResponse(ApiResponse apiResponse) {
        FastPay.appSecret = "";
        FastPay.appKey = "";
    }
}
