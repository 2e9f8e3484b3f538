/*
 * Describes one channel and decides, through isSupported, whether its type number is in the fixed
 * list this cashier handles.
 */
package com.lenovo.pay.mobile.protocol.schema;

import java.io.Serializable;

/**
 * A pay or top-up channel offered by the pricing and charge-list replies: its type, the fee rate
 * in percent (100 is no fee), the balance discount, the minimum fee and the bound account.
 */
public class PayTypeSchema implements Serializable {
	private static final long serialVersionUID = 1L;
	/** The channel types this cashier can handle (see PayHubActivity.toCharge). */
	private static final int[] SUPPORTED = { 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 20, 21, 22 };

	public int payType;
	public int typeId;
	public String name;
	public float feeRate;
	public int discount = 100;
	public int minFee;
	public int supportRecharge;
	public int fastPayFlag;
	public String bindInfo;
	public String tips;
	public String extra;

	/**
	 * Linear scan of the 13 entries; types outside the list, such as 3, 4 or 13, return false.
	 */
	public static boolean isSupported(int type) {
		for (int t : SUPPORTED)
			if (t == type)
				return true;
		return false;
	}

	public int getPayType() {
		return payType;
	}

	public int getTypeId() {
		return typeId;
	}

	/**
	 * The cast truncates toward zero, so a rate of 99.5 reports as 99.
	 */
	public int getRate() {
		return (int) feeRate;
	}

	public int getDiscount() {
		return discount;
	}

	public int getMinFee() {
		return minFee;
	}
}
