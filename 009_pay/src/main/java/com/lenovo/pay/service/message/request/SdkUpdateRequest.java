package com.lenovo.pay.service.message.request;

/**
 * The update check for the account app and the pay plugin.
 */
public final class SdkUpdateRequest extends UpdateRequest {
}
