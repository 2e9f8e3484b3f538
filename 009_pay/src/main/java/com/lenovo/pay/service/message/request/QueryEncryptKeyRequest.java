package com.lenovo.pay.service.message.request;

/**
 * The quick-pay request that asks for the encrypt key passed on to the account app.
 */
public final class QueryEncryptKeyRequest extends QuickPayRequest {
}
