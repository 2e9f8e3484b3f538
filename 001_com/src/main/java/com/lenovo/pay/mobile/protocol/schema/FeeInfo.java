/*
 * Serializable holder for one fee tier. getFeeAmount returns the amount field under a different
 * name, while the other getters match their fields; price and amount are plain ints with no unit
 * conversion here.
 */
package com.lenovo.pay.mobile.protocol.schema;

import java.io.Serializable;

/** A fee tier of the pricing reply: its id, type, mode, price and amount, and a tip to show. */
public class FeeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String feeId;
	public int feeType;
	public int feeMode;
	public int price;
	public int amount;
	public String tips;

	public String getFeeId() {
		return feeId;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getFeeMode() {
		return feeMode;
	}

	public int getPrice() {
		return price;
	}

	public int getFeeAmount() {
		return amount;
	}

	public String getTips() {
		return tips;
	}
}
