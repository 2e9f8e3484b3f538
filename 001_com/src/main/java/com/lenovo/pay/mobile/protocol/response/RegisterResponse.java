/*
 * Holds just the new user's id on top of the base reply fields.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to RegisterRequest: the new user. */
public class RegisterResponse extends BaseResponse {
	public String userId;
}
