package com.lenovo.pay.mobile.protocol.request;

/** Init: the client keys, against which the server issues this install an app key and secret (command 769). */
public class InitRequest extends BaseRequest {
    public String clientKey;
    public int keySeq;
    public int primaryIndex;
    public int secondaryIndex;
    public String rsaKey;
    public String desKey;
    public String appVersion;

    public InitRequest() {
        super(769);
    }

    public InitRequest(String clientKey, int keySeq, int primaryIndex, int secondaryIndex, String rsaKey, String desKey, String appVersion) {
        this();
        this.clientKey = clientKey;
        this.keySeq = keySeq;
        this.primaryIndex = primaryIndex;
        this.secondaryIndex = secondaryIndex;
        this.rsaKey = rsaKey;
        this.desKey = desKey;
        this.appVersion = appVersion;
    }
}
