package com.lenovo.pay.mobile.protocol.request;

/** The top-up channels, for the SIM operator (encrypted) (command 4). */
public class ChargeListRequest extends BaseRequest {
    public String imsi;

    public ChargeListRequest() {
        super(4);
    }
}
