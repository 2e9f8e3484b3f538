/*
 * Envelope-only reply that adds nothing to BaseResponse.
 */
package com.lenovo.pay.service.message.response;

/**
 * Response 应答,只有一个返回码的
 */
public final class SimpleResponse extends BaseResponse {

	public SimpleResponse() {
		super();
	}
}
