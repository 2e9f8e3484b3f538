/*
 * Sends an empty JSON object as its body and keeps the default signType 0.
 */
package com.lanmevia.sdk.activity.bean.request;

/** Ends the fast-pay session on the server. */
public final class SessionResetRequest extends ApiRequest {

    @Override
    public String getContent() {
        return "{}";
    }
}
