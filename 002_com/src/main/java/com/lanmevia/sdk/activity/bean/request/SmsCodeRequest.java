/*
 * One class serves two requests: prepare switches signing to type 2 for the begin-session form,
 * and setting phone makes it the verify-code form. getContent writes only the non-null fields
 * through putOpt, so each form sends just the keys that were set.
 */
package com.lanmevia.sdk.activity.bean.request;

import com.lanmevia.sdk.activity.request.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Begin session (device, the app key sealed with the server key, device info; RSA signed once
 * prepared) or, with phone set, the SMS verify code request.
 */
public final class SmsCodeRequest extends ApiRequest {

    public String deviceId;
    public String signData;
    public DeviceInfo deviceInfo;
    public String phone;

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setSignData(String signData) {
        this.signData = signData;
    }

    public final void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** Makes this a begin-session request, signed with the client RSA key. */
    public final void prepare() {
        // Changes only signType, so it works whether called before or after the fields are set.
        signType = 2;
    }

    @Override
    public String getContent() throws JSONException {
        JSONObject content = new JSONObject();
        content.putOpt("DeviceID", deviceId);
        content.putOpt("SignData", signData);
        // Guarded because toJsonArray would otherwise be called on null; without device info the
        // key is left out.
        if (deviceInfo != null) {
            content.put("DeviceInfo", deviceInfo.toJsonArray());
        }
        content.putOpt("Phone", phone);
        return content.toString();
    }
}
