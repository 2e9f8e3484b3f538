/*
 * Handles the reply to a verification-code request. A null reply shows a network-failure dialog
 * whose button goes to NetworkRetryListener. A failure shows the server message, or the
 * network-failure text when that is empty, with VerifyErrorListener on the button. Code 0 shows a
 * success toast, starts the resend countdown and stores on the form the verify code decrypted with
 * FastPay.appKey.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.CardListResponse;
import com.lanmevia.sdk.activity.dialog.TipDialog;
import com.lanmevia.sdk.activity.net.ApiCallback;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.DebugLog;
import com.lanmevia.sdk.activity.utils.DesProxy;

/**
 * 验证码的返回
 */
final class VerifyCodeCallback extends ApiCallback {

    final CardInfoForm form;

    VerifyCodeCallback(CardInfoForm cardInfoForm, Activity activity, String message) {
        super(activity, message);
        form = cardInfoForm;
    }

    @Override
    public final void onResponse(ApiResponse response) {
        super.onResponse(response);
        // 后台服务器没有响应的处理逻辑
        if (response == null) {
            TipDialog tipDialog = new TipDialog(form.activity);
            tipDialog.setMessage(
                    ResourceLoader.getInstance(form.activity).getString(
                            "fastpay_network_fail")).disableCancel()
                    .setSureListener(new NetworkRetryListener(this)).show();
            return;
        }

        if (response.code == 0) {
            form.showToast("fastpay_pay_code_success");

            // 启动倒计时等待下一次请求
            form.countdown = Integer.parseInt(ResourceLoader.getInstance(form.activity).getString("fastpay_pay_seconds_time"));
            form.tickCountdown();

            CardListResponse successResponse = (CardListResponse) response;
            form.verifyCode = DesProxy.decryptDes(successResponse.verifyCode, FastPay.appKey);

            DebugLog.logError("验证码: verifyCode received");
            // The card count from the reply is only logged, and submitBlocked ends at 0 whatever
            // cardNum held.
            form.submitBlocked = successResponse.cardNum;
            DebugLog.logError("cardNum = " + form.submitBlocked);
            form.submitBlocked = 0;
            return;
        }

        if (TextUtils.isEmpty(response.message)) {
            // The fallback text is written back into response.message, so a single dialog path
            // below serves both cases.
            response.message = ResourceLoader.getInstance(form.activity).getString("fastpay_network_fail");
        }
        TipDialog tipDialog = new TipDialog(form.activity);
        tipDialog.setMessage(response.message).disableCancel()
                .setSureListener(new VerifyErrorListener(this)).show();
        return;
    }
}
