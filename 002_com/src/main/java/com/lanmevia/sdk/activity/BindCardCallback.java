/*
 * Handles the server reply to the main page's card-binding submission. After the base ApiCallback
 * handling runs, a null reply or a failure without a message shows the network-failure text on the
 * form, and a failure with a message shows that message. On code 0 the returned bind-card data is
 * decrypted with FastPay.appKey, a session reset request is sent, and the payment activity
 * finishes with the decrypted data.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.BindCardResponse;
import com.lanmevia.sdk.activity.net.ApiCallback;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.DebugLog;
import com.lanmevia.sdk.activity.utils.DesProxy;

/**
 * 主页面提交业务的返回处理
 */
final class BindCardCallback extends ApiCallback {

    /**
     * Form whose activity supplies the resource strings and on which every error is shown.
     */
    final CardInfoForm form;

    BindCardCallback(CardInfoForm cardInfoForm, Activity activity, String message) {
        super(activity, message);
        form = cardInfoForm;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        super.onResponse(response);
        // 后台服务器没有响应的处理逻辑
        if (response == null) {
            CardInfoForm.showErrorMessage(form, ResourceLoader.getInstance(form.activity).getString("fastpay_network_fail"));
            return;
        }

        // Code 0 is the only success case, and the cast requires the reply to have been parsed as
        // a BindCardResponse.
        if (response.code == 0) {
            BindCardResponse bindcardresponse = (BindCardResponse) response;
            // Decryption uses the session key that requestSmsCode stored in FastPay.appKey, so it
            // only works with the key sent in that same session.
            String bindCardInfo = DesProxy.decryptDes(bindcardresponse.bindCardInfo, FastPay.appKey);
            DebugLog.logError("BindCardInfo received");
            FastPay.queryBindCard();
            FastPay.finishWithResult(bindCardInfo);
            return;
        }

        if (TextUtils.isEmpty(response.message)) {
            CardInfoForm.showErrorMessage(form, ResourceLoader.getInstance(form.activity).getString("fastpay_network_fail"));
            return;
        }

        CardInfoForm.showErrorMessage(form, response.message);
        return;
    }
}
