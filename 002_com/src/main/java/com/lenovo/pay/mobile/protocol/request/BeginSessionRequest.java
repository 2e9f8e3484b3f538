/*
 * Gathers the key fields through individual setters and takes the six device and login fields in
 * one step from a SessionParams. Each setter only stores its value.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Begin session: the session key, encrypted under the app key and secret, and the device (command 1). */
public class BeginSessionRequest extends BaseRequest {
    public String clientKey;
    public String encryptedKey;
    public int sessionType;
    public String appId;
    public String loginType;
    public String deviceFlag;
    public String appVersion;
    public String imsi;
    public String macAddress;
    public String imei;

    public BeginSessionRequest() {
        commandId = 1;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setSessionParams(com.lenovo.pay.mobile.model.SessionParams params) {
        // Values are copied field by field, so later changes to params do not reach this request.
        // A null params throws NullPointerException.
        loginType = params.loginType;
        deviceFlag = params.deviceFlag;
        appVersion = params.appVersion;
        imsi = params.imsi;
        macAddress = params.macAddress;
        imei = params.imei;
    }
}
