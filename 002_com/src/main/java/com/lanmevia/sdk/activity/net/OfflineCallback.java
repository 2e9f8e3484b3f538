/*
 * An ApiResponse subtype with no added fields or methods.
 */
package com.lanmevia.sdk.activity.net;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** The reply handed on for no network. */
final class OfflineCallback extends ApiResponse {
    OfflineCallback(RequestTask task) {
    }
}
