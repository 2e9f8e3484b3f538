/*
 * Carries one fee item (id, name, tip, type and price) read from a server JSON object. fromJson
 * fills the fields in place and returns this, so it can be chained after construction. Absent or
 * null keys leave ints at 0 and strings at null.
 */
package com.lenovo.pay.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeeItem implements Serializable {
    /**
     * 费用项ID
     */
    private int feeId;
    /**
     * 费用项描述
     */
    private String feeName;
    /**
     * 费用项提示
     */
    private String feeTip;
    /**
     * 费用项类型
     */
    private int feeType;
    /**
     * 费用项金额
     */
    private int price;

    /**
     * 费用项ID
     */
    public final int getFeeId() {
	return feeId;
    }

    /**
     * 费用项描述
     */
    public final String getFeeName() {
	return feeName;
    }

    /**
     * 费用项类型
     */
    public final int getFeeType() {
	return feeType;
    }

    /**
     * 费用项金额
     */
    public final int getPrice() {
	return price;
    }

    public final FeeItem fromJson(JSONObject json) throws JSONException {
	if (json == null) {
	    throw new JSONException("JSONObject is null");
	}
	// The server key is "feeID" with a capital D, while the field and the getter use feeId.
	if (!json.isNull("feeID")) {
	    this.feeId = json.getInt("feeID");
	}
	if (!json.isNull("feeName")) {
	    this.feeName = json.getString("feeName");
	}
	if (!json.isNull("feeTip")) {
	    this.feeTip = json.getString("feeTip");
	}
	if (!json.isNull("feeType")) {
	    this.feeType = json.getInt("feeType");
	}
	if (!json.isNull("price")) {
	    this.price = json.getInt("price");
	}
	return this;
    }

}
