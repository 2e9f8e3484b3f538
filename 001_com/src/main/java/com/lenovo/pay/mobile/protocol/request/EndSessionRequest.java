package com.lenovo.pay.mobile.protocol.request;

/** Ends the session. */
public class EndSessionRequest extends BaseRequest {

}
