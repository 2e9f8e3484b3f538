/*
 * onResponse and dismiss are separate, so an error path can close the dialog without any reply
 * object.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** The waiting dialog of the pay start: told of the card info reply, closed on errors. */
interface ProgressListener {
    void onResponse(ApiResponse apiResponse);

    void dismiss();
}
