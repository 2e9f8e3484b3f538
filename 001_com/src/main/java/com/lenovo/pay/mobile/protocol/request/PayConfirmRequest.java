/*
 * Carries only the transaction id; it sets no command id or reply class of its own.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Confirms a priced order. */
public class PayConfirmRequest extends BaseRequest {
	public String transId;

}
