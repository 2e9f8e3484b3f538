/*
 * Receives a query outcome; QueryResultTask passes the order status as an Integer, the transaction
 * id and the server error message.
 */
package com.lenovo.pay.flow.result;

public abstract interface PayCallback
{
	public abstract void onPayResult(Object response, String transId, String errorMsg);
}
