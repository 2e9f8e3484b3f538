/*
 * Routes each typed fast-pay request to its page name and to a fresh reply object of the matching
 * type, then starts a RequestTask for it through the shared instance. The overload is picked by
 * the request's static type, so a request held only as a plain ApiRequest can go through the
 * package-level send alone.
 */
package com.lanmevia.sdk.activity.net;

import android.content.Context;

import com.lanmevia.sdk.activity.bean.request.ApiRequest;
import com.lanmevia.sdk.activity.bean.request.CardInfoRequest;
import com.lanmevia.sdk.activity.bean.request.ConfigRequest;
import com.lanmevia.sdk.activity.bean.request.PayRequest;
import com.lanmevia.sdk.activity.bean.request.SessionResetRequest;
import com.lanmevia.sdk.activity.bean.request.SmsCodeRequest;
import com.lanmevia.sdk.activity.response.ApiResponse;
import com.lanmevia.sdk.activity.response.ParamListResponse;
import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.response.SignResponse;
import com.lanmevia.sdk.activity.response.UpdateResponse;

/** Sends the session requests of the fast-pay activity, each to its page with the reply it expects. */
public final class RequestSender {
    private static final RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    /**
     * The page follows the request type, not its name: a PayRequest goes to "fastpay/signkey" and
     * an SmsCodeRequest goes to "fastpay/update".
     */
    public final void send(Context context, PayRequest request, ResponseCallback listener) {
        send(context, "fastpay/signkey", request, new SignKeyResponse(), listener);
    }

    public final void send(Context context, SmsCodeRequest request, ResponseCallback listener) {
        send(context, "fastpay/update", request, new UpdateResponse(), listener);
    }

    public final void send(Context context, ConfigRequest request, ResponseCallback listener) {
        send(context, "fastpay/paramlist", request, new ParamListResponse(), listener);
    }

    public final void send(Context context, CardInfoRequest request, ResponseCallback listener) {
        send(context, "fastpay/sign", request, new SignResponse(), listener);
    }

    /**
     * A logout gets the base ApiResponse, so its listener sees only the common fields.
     */
    public final void send(Context context, SessionResetRequest request, ResponseCallback listener) {
        send(context, "fastpay/logout", request, new ApiResponse(), listener);
    }

    /**
     * Each public overload builds its reply object anew, so two sends through them never fill the
     * same one.
     */
    final void send(Context context, String action, ApiRequest request, ApiResponse response,
            ResponseCallback listener) {
        new RequestTask(this, new RequestHolder(context, action, request, response, listener)).execute();
    }
}
