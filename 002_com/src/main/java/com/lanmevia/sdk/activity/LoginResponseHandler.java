/*
 * Handles the sign-in reply. A success result forwards the response to FastPay.pendingCallback and
 * decrypts the returned signature with FastPay.appKey into FastPay.signValue. It then either
 * queries the bound card and finishes (when bindId is set) or opens the card entry form. Result
 * 223 also goes to pendingCallback and shows a non-cancelable tip dialog whose confirm button is
 * handled by NewBindListener; any other result shows an error.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.net.ResponseCallback;
import com.lanmevia.sdk.activity.dialog.TipDialog;
import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.SignResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.DesProxy;

final class LoginResponseHandler implements ResponseCallback {
    final FastPay fastPay;

    LoginResponseHandler(FastPay fastPay1) {
        fastPay = fastPay1;
    }

    public final void onResponse(ApiResponse apiResponse) {
        if (apiResponse == null) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        // pendingCallback is notified before the signature is decrypted, and the cast requires a
        // success reply to be a SignResponse.
        if (apiResponse.resultCode == 0) {
            FastPay.pendingCallback.onResponse(apiResponse);
            FastPay.signValue = DesProxy.decryptDes(((SignResponse) apiResponse).respSign,
                    FastPay.appKey);
            if (!TextUtils.isEmpty(fastPay.bindId)) {
                FastPay.queryBindCard();
                FastPay.finishWithResult(null);
                return;
            }
            new CardInfoForm(FastPay.activity, fastPay.preferences).showCardPage();
            return;
        }
        if (apiResponse.resultCode == 223) {
            FastPay.pendingCallback.onResponse(apiResponse);
            new TipDialog(FastPay.activity).setMessage(apiResponse.message).disableCancel()
                    .setMessageAndSureListener(ResourceLoader.getInstance(FastPay.activity).
                                    getString("fastpay_pay_new_bind", new Object[0]),
                            new NewBindListener(this)).show();
            return;
        }
        // An empty server message falls back to the localized network-failure text.
        if (TextUtils.isEmpty(apiResponse.message)) {
            FastPay.showError(ResourceLoader.getInstance(FastPay.activity).getString("fastpay_network_fail",
                    new Object[0]));
            return;
        }
        FastPay.showError(apiResponse.message);
    }
}
