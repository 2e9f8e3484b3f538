/*
 * Bundles one send's context, page name, request, reply object and listener, so that RequestSender
 * can hand RequestTask a single object. The fields are package-visible and mutable, and the
 * constructor stores the given references without any checks.
 */
package com.lanmevia.sdk.activity.net;

import android.content.Context;

import com.lanmevia.sdk.activity.bean.request.ApiRequest;
import com.lanmevia.sdk.activity.response.ApiResponse;

/** One request in flight: the page it goes to, its message, the reply it fills and who gets it. */
final class RequestHolder {
    Context context;
    String action;
    ApiRequest message;
    ApiResponse callback;
    ResponseCallback listener;

    RequestHolder(Context context, String action, ApiRequest message, ApiResponse callback,
            ResponseCallback listener) {
        this.context = context;
        this.action = action;
        this.message = message;
        this.callback = callback;
        this.listener = listener;
    }
}
