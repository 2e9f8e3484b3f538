package com.lenovo.pay.service.message.response;

/**
 * Reply of st_pressure_tight_for_sdk.xhtml; its callers read it as the EncryptKeyResponse it is.
 */
public final class PressureTightResponse extends EncryptKeyResponse {
}
