/*
 * Holds one payment channel's settings as read from a server JSON object. A caller creates an
 * instance and calls fromJson. It copies each present, non-null key into the matching field and
 * returns the same object, so parsing and use can be chained. Missing or JSON-null keys leave a
 * field at its initializer: discount stays 100, and feeRate, minFee and visible stay 0. The
 * getters then expose the values read-only.
 */
package com.lenovo.pay.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付渠道信息
 */
public final class ChannelInfo implements Serializable {

    private int type; // 支付渠道
    private String name; // 渠道名称
    private int feeRate = 0; // 手续费率
    private int discount = 100; // 折扣，默认值100
    private int minFee = 0; // 手续费起始值
    private int visible = 0; // 是否可见：1是；0否。
    private String description; // 渠道描述

    public final int getType() {
	return type;
    }

    public final String getName() {
	return name;
    }

    public final int getDiscount() {
	return discount;
    }

    public final int getMinFee() {
	return minFee;
    }

    public final int getVisible() {
	return visible;
    }

    public final String getDescription() {
	return description;
    }

    public final int getFeeRate() {
	return feeRate;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null. getInt throws
     * JSONException when a value can't be read as a number, and the parse stops with the earlier
     * fields already written.
     */
    public final ChannelInfo fromJson(JSONObject json) throws JSONException {
	if (json == null) {
	    throw new JSONException("JSONObject is null");
	}
	if (!json.isNull("type")) {
	    this.type = json.getInt("type");
	}
	if (!json.isNull("name")) {
	    this.name = json.getString("name");
	}
	if (!json.isNull("description")) {
	    this.description = json.getString("description");
	}
	if (!json.isNull("minFee")) {
	    this.minFee = json.getInt("minFee");
	}
	if (!json.isNull("feeRate")) {
	    this.feeRate = json.getInt("feeRate");
	}
	if (!json.isNull("discount")) {
	    this.discount = json.getInt("discount");
	}
	if (!json.isNull("visible")) {
	    this.visible = json.getInt("visible");
	}

	return this;
    }

    /**
     * Builds a one-line debug string of the parsed fields; description is not included.
     */
    public final String toString() {
	StringBuilder sb = new StringBuilder();
	sb.append("Type:").append(type).append(" Name:").append(name)
		.append(" Discount:").append(discount).append(" MinFee:")
		.append(minFee).append(" FeeRate:").append(feeRate)
		.append(" Visible:").append(visible);
	return sb.toString();
    }

}
