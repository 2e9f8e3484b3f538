/*
 * Carries the reply's version plus the server key and its index, all held as strings.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to InitRequest: the server key and its index. */
public class InitResponse extends BaseResponse {
	public String version;
	public String serverKey;
	public String serverKeyIndex;
}
