/*
 * Adds no fields to ApiResponse, so it holds only what the ApiResponse constructor sets.
 */
package com.lanmevia.sdk.activity.net;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** The reply handed on for a request that failed while sending. */
final class ChargeCallback extends ApiResponse {
    ChargeCallback(RequestTask task) {
    }
}
