/*
 * Handles replies that carry only the envelope. No body is required even on success, and toString
 * always returns an empty string.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

/**
 * 空响应对象
 * 
 */
public final class EmptyResponse extends BaseResponse {

    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        if (resultCode == BaseResponse.RESULT_OK) {

        }
    }

    @Override
    public final String toString() {
        super.toString();

        return "";
    }

}
