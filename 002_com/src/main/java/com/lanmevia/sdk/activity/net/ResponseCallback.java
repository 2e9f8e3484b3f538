/*
 * Has one method, so each caller can pass a small anonymous class to receive the ApiResponse.
 */
package com.lanmevia.sdk.activity.net;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** Gets the parsed reply of a fast-pay request on the UI thread. */
public interface ResponseCallback {
    void onResponse(ApiResponse response);
}
