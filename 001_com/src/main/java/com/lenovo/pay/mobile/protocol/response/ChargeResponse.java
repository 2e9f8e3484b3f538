/*
 * Adds the order id of a prepaid-card top-up to the base reply fields.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to a prepaid-card top-up. */
public class ChargeResponse extends BaseResponse {
	public String orderId;
}
