package com.lenovo.pay.service.message.response;

/**
 * Reply of mobile_sdk_update.xhtml and mobile_plugin_update.xhtml.
 */
public final class SdkUpdateResponse extends UpdateResponse {
}
