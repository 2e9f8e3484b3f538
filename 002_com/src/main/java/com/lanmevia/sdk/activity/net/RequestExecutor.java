/*
 * One shared instance maps each request type to a server path and an empty reply object, then
 * hands both to RequestSender. The SMS request goes to fastpay/verifycode with a CardListResponse
 * to fill, and the card request goes to fastpay/bindcard with a BindCardResponse.
 */
package com.lanmevia.sdk.activity.net;

import android.content.Context;

import com.lanmevia.sdk.activity.bean.request.CardInfoRequest;
import com.lanmevia.sdk.activity.bean.request.SmsCodeRequest;
import com.lanmevia.sdk.activity.response.BindCardResponse;
import com.lanmevia.sdk.activity.response.CardListResponse;

/** Sends the card page's requests (SMS verify code, card submit) through the same sender. */
public final class RequestExecutor {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final RequestExecutor instance = new RequestExecutor();

    public static RequestExecutor getInstance() {
        return instance;
    }

    public final void execute(Context context, SmsCodeRequest request, ResponseCallback listener) {
        RequestSender.getInstance().send(context, "fastpay/verifycode", request, new CardListResponse(), listener);
    }

    public final void execute(Context context, CardInfoRequest request, ResponseCallback listener) {
        RequestSender.getInstance().send(context, "fastpay/bindcard", request, new BindCardResponse(), listener);
    }
}
