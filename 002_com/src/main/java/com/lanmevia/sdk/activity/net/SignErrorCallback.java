/*
 * Adds nothing to ApiResponse, so only its class tells it apart from other replies.
 */
package com.lanmevia.sdk.activity.net;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** The reply handed on for a reply whose Body-Sign does not match. */
final class SignErrorCallback extends ApiResponse {
    SignErrorCallback(RequestTask task) {
    }
}
