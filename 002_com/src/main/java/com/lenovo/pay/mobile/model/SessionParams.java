/*
 * Collects six device and login text values through setters. BeginSessionRequest.setSessionParams
 * then copies all six into its own fields in one call, and any value left unset is copied as null.
 */
package com.lenovo.pay.mobile.model;

/** The device and login details a begin-session request carries. */
public final class SessionParams {
    public String loginType;
    public String deviceFlag;
    public String appVersion;
    public String imsi;
    public String macAddress;
    public String imei;

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
