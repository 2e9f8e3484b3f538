/*
 * Request under command id 2 with no fields of its own.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Ends the session. */
public class EndSessionRequest extends BaseRequest {

	{
		commandId = 2; // 002\'s command number
	}

}
