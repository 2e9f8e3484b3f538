/*
 * Holds the result of a recharge order: amount, result code, order id and creation date. fromJson
 * parses these, writes only the keys that are present and non-null, and returns this.
 * getAmountText converts the stored amount to V coin text for display.
 */
package com.lenovo.pay.model;

import com.lenovo.pay.mobile.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果
 */
public final class OrderResult implements Serializable {
    /**
     * 充值金额
     */
    private int amount;

    /**
     * 结果代码
     */
    private String code;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 结果生成日期
     */
    private String createDate;

    /**
     * 金额描述
     */
    public final String getAmountText() {
	// The amount is divided by ten with one decimal kept: 35 gives "3.5" here, which is passed
	// through formatDecimal before "V币" is appended.
	String s = String.format("%1.1f",
		new Object[] { Double.valueOf((double) amount / 10d) });
	return StringUtil.formatDecimal(s)+"V币";
    }

    public static String getSuccessText() {
	return "成功";
    }

    public final String getCreateDate() {
	return createDate;
    }

    public final String getCode() {
	return code;
    }

    public final String getOrderId() {
	return orderId;
    }

    public final OrderResult fromJson(JSONObject json) throws JSONException {
	if (json == null) {
	    throw new JSONException("JSONObject is null");
	}
	if (!json.isNull("amount")) {
	    this.amount = json.getInt("amount");
	}
	if (!json.isNull("code")) {
	    this.code = json.getString("code");
	}
	if (!json.isNull("orderId")) {
	    this.orderId = json.getString("orderId");
	}
	if (!json.isNull("createDate")) {
	    this.createDate = json.getString("createDate");
	}
	return this;
    }


}
