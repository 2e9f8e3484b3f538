package com.lenovo.pay.fee;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchasable item from the config goods list, looked up by feeId.
 */
public final class FeeItem implements Serializable {

	private int feeId;
	private String feeName;
	private String feeTip;
	private int feeType;
	private int price;
	private int balance;

	public final int getFeeId() {
		return this.feeId;
	}

	public final String getFeeName() {
		return this.feeName;
	}

	public final int getFeeType() {
		return this.feeType;
	}

	public final int getPrice() {
		return this.price;
	}

	/**
	 * The fee tip as a number: 1 when the caller's price times quantity is charged, otherwise the
	 * item's own amount (0 when the tip is missing).
	 */
	public final int getFeeTip() {
		return TextUtils.isEmpty(feeTip) ? 0 : Integer.parseInt(feeTip);
	}

	/**
	 * The amount the cashier last had the account app charge for (its "fee"), which the balance
	 * must cover after the charge.
	 */
	public final int getBalance() {
		return this.balance;
	}

	public final void setBalance(int balance) {
		this.balance = balance;
	}

	/**
	 * Overwrites only keys that are present and non-null; the id is read from "feeID". A null
	 * object throws JSONException.
	 */
	public final FeeItem fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("feeID"))
				this.feeId = json.getInt("feeID");
			if (!json.isNull("feeName"))
				this.feeName = json.getString("feeName");
			if (!json.isNull("feeTip"))
				this.feeTip = json.getString("feeTip");
			if (!json.isNull("feeType"))
				this.feeType = json.getInt("feeType");
			if (!json.isNull("price"))
				this.price = json.getInt("price");
		} else {
			throw new JSONException("JSONObject is null");
		}
		return this;
	}

}
