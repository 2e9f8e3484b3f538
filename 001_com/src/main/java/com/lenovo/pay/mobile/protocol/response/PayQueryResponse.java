/*
 * Holds a poll's status, balance and description; status starts at 99, the still-handling value,
 * until something sets it.
 */
package com.lenovo.pay.mobile.protocol.response;

/** The reply to a result poll. */
public class PayQueryResponse extends BaseResponse {
	/** 0 success, 1 fail, 99 still handling. */
	public int status = 99;
	public int balance;
	public String desc;

	public String getDesc() {
		return desc;
	}
}
