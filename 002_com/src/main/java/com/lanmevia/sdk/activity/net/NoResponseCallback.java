/*
 * Declares no state of its own; the constructor's task argument is not stored.
 */
package com.lanmevia.sdk.activity.net;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** The reply handed on for no reply from the server. */
final class NoResponseCallback extends ApiResponse {
    NoResponseCallback(RequestTask task) {
    }
}
