/*
 * Reads an order's status after the shared envelope. For result code 0 it requires a body and
 * takes the optional orderStatus, balance, cashBack, charge and errorMsg fields from it.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class OrderStatusResponse extends BaseResponse
{
	/**
	 * These four fields stay 0 when absent from the body or when the result code is not 0.
	 */
	private int orderStatus;
	private int balance;
	private int charge;
	private int cashBack;

	public final int getOrderStatus()
	{
		return orderStatus;
	}
	
	public final int getBalance()
	{
		return balance;
	}
	
	public final int getCharge()
	{
		return charge;
	}
	
	public final int getCashBack()
	{
		return cashBack;
	}

	@Override
	public final void parse(String message) throws JSONException
	{
		super.parse(message);

		if (resultCode == 0 && body ==null)
			throw new JSONException("body is null");

		if (resultCode == 0){
			if (!body.isNull("orderStatus"))
                orderStatus = body.getInt("orderStatus");
			if (!body.isNull("balance"))
				balance = body.getInt("balance");
			if (!body.isNull("cashBack"))
				cashBack = body.getInt("cashBack");
			if (!body.isNull("charge"))
				charge = body.getInt("charge");
			// On success, a body errorMsg replaces the message taken from the envelope.
			if (!body.isNull("errorMsg"))
				errorMsg = body.getString("errorMsg");
		}
	}
}
