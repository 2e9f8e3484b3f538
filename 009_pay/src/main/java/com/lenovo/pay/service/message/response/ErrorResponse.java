package com.lenovo.pay.service.message.response;

/**
 * The reply HttpRequestTask hands on when no server reply could be had: only its code is set.
 */
public final class ErrorResponse extends BaseResponse {
}
