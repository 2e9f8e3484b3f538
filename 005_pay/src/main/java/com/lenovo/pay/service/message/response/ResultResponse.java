/*
 * Reply whose only content is the envelope; parseJson reads no body fields, even on code 0.
 */
package com.lenovo.pay.service.message.response;

import org.json.JSONException;

/**
 * 响应实体类
 */
public final class ResultResponse extends BaseResponse {
	
    public void parseJson(String response) throws JSONException {
		super.parseJson(response);
		if(getResultCode() == 0) {
			
		}
	}

    public String toString() {
        super.toString();
        return "";
    }
}
