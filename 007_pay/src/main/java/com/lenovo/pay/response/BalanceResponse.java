/*
 * Reads the outcome of a balance query. The shared envelope is parsed first; then, only for result
 * code 0, the body's optional transID, balance and cashBalance are read.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

public final class BalanceResponse extends BaseResponse
{
	/**
	 * Keeps -1 when the result code is not 0 or the body has no usable balance.
	 */
	private int balance = -1;
	public long cashBalance = 0L;

	public final long getCashBalance()
	{
		return cashBalance;
	}
	
	public final int getBalance()
	{
		return balance;
	}

	@Override
	public final void parse(String message) throws JSONException
	{
		super.parse(message);
		if (resultCode == 0 && body ==null)
			throw new JSONException("body is null");

		if (resultCode == 0){
			// Overwrites the inherited transId with the body's transID.
			if (!body.isNull("transID"))
                transId = body.getString("transID");
			if (!body.isNull("balance"))
				balance = body.getInt("balance");
			if (!body.isNull("cashBalance"))
				cashBalance = body.getLong("cashBalance");
		} 
	}
}
