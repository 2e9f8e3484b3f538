/*
 * Adds a pay transaction id to the top-up order reply it extends.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to a Tenpay top-up order: its token and trade. */
public class OrderResponse extends PayOrderResult {
	public String payTransId;
}
