/*
 * Holds one payment channel's rule read from JSON: its type, name, description, minimum fee, fee
 * rate, discount and a visibility bit mask that ConfigResponse filters on.
 */
package com.lenovo.pay.fee;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeeRule implements Serializable {
	
	private int type;
	private String name;
	private String description;
	private int minFee = 0;
	private int feeRate;
	/**
	 * These defaults stay when the JSON omits or nulls the key: discount 100, minFee 0, and
	 * visible 0, which puts the rule in neither filtered list.
	 */
	private int discount = 100;
	private int visible = 0;

	public final int getType() {
		return this.type;
	}

	public final int getDiscount() {
		return this.discount;
	}

	public final int getVisible() {
		return this.visible;
	}

	/**
	 * Fills the fields in place and returns this for chaining. A reused object keeps its values
	 * for keys missing from the new JSON, and a null object throws JSONException.
	 */
	public final FeeRule fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("type"))
				this.type = json.getInt("type");
			if (!json.isNull("name"))
				this.name = json.getString("name");
			if (!json.isNull("description"))
				this.description = json.getString("description");
			if (!json.isNull("minFee"))
				this.minFee = json.getInt("minFee");
			if (!json.isNull("feeRate"))
				this.feeRate = json.getInt("feeRate");
			if (!json.isNull("discount"))
				this.discount = json.getInt("discount");
			if (!json.isNull("visible"))
				this.visible = json.getInt("visible");
		} else {
			throw new JSONException("JSONObject is null");
		}
		return this;
	}

	/**
	 * Debug text of the rule; the description is left out.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Type:").append(this.type).append(" Name:")
				.append(this.name).append(" Discount:").append(this.discount)
				.append(" MinFee:").append(this.minFee).append(" FeeRate:")
				.append(this.feeRate).append(" Visible:").append(this.visible);
		return sb.toString();
	}
}
