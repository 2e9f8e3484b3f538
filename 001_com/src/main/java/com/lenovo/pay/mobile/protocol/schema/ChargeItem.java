/*
 * Serializable holder for one top-up channel; feeRate and rate stay strings, so callers must parse
 * them before any arithmetic, and only chargeType and typeId have getters.
 */
package com.lenovo.pay.mobile.protocol.schema;

import java.io.Serializable;

/** A top-up channel of the charge-list reply; its rates come as text. */
public class ChargeItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int chargeType;
	public int typeId;
	public String name;
	public String feeRate;
	public String rate;
	public int minFee;
	public String bindInfo;
	public String tips;
	public String extra;

	public int getChargeType() {
		return chargeType;
	}

	public int getTypeId() {
		return typeId;
	}
}
