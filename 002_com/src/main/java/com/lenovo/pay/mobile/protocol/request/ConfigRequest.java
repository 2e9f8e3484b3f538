package com.lenovo.pay.mobile.protocol.request;

/** The server settings, when its version differs from the stored one (command 3). */
public class ConfigRequest extends BaseRequest {
    public String cfgVersion;

    public ConfigRequest() {
        super(3);
    }

    public void setCfgVersion(String cfgVersion) {
        this.cfgVersion = cfgVersion;
    }
}
