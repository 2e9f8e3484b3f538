package com.lenovo.pay.service.message.response;

/**
 * Reply of mobile_create_order.xhtml; only its result code is read.
 */
public final class CreateOrderResponse extends BaseResponse {
}
