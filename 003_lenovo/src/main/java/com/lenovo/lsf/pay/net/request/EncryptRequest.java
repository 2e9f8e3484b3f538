package com.lenovo.lsf.pay.net.request;

/** Asks the server to encrypt the st for a charge: authName and appID. */
public class EncryptRequest extends BaseRequest {
}
