/*
 * The reply is typed as BaseResponse, so a listener that needs a subtype must cast it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.callback;

import com.lenovo.pay.mobile.response.BaseResponse;

/** Gets the pay server's reply to one request (PayManager calls it on the main thread). */
public interface ResponseCallback {
    void onResponse(BaseResponse response);
}
