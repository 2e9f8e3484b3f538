/*
 * Represents one recharge record from the server and turns its raw codes and amounts into display
 * text. fromJson fills the fields in place from a JSON object and returns this. The text getters
 * then read those fields, find localized strings by resource name through ResourceUtil, and format
 * amounts through StringUtil. Amounts are ints that are divided by ten for the V coin part. A
 * record reused for a second fromJson keeps any field the second object lacks.
 */
package com.lenovo.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录
 */
public final class ChargeRecord implements Serializable {
    /**
     * 充值状态
     */
    private int chargeStatus;
    /**
     * 订单号
     */
    private String orderId;

    /**
     * 充值金额
     */
    private int rmbAmount;

    /**
     * 订单费用
     */
    private int orderFeeRate = 0;

    /**
     * 充值成功金额
     */
    private int successAmount;

    /**
     * 支付方式（1、8支付宝，2、9财付通，4、7银行卡，5、10充值卡，6、11游戏卡）
     */
    private int payType;

    private String payName;// 支付方式名称

    /**
     * 充值来源
     */
    private String chargeFromName;

    /**
     * 订单生成日期
     */
    private String createDate;

    /***
     * 充值状态描述
     * 
     * @param context
     */
    public final String getStatusText(Context context) {
	// Only status 1 counts as success; any other value, including the default 0 when chargeStatus
	// was absent, gives the failed text.
	if (chargeStatus == 1) {
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_trade_record_success"));
	} else {
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_trade_record_failed"));
	}

    }

    /**
     * V币描述
     * 
     * @param amount
     */
    private static String formatVCoin(int amount) {
	// Divides by ten and keeps one decimal, so 125 becomes "12.5" before formatDecimal;
	// String.format uses the default locale, which decides the decimal separator.
	String s = String.format("%1.1f", new Object[] { Double
		.valueOf((double) amount / 10d) });
	StringBuilder sb = new StringBuilder();
	sb.append("(").append(StringUtil.formatDecimal(s)).append("V币)");
	return sb.toString();
    }

    /**
     * 金额描述
     */
    public final String getRmbAmountText() {
	return StringUtil.formatAmount(rmbAmount, "") + "元" + formatVCoin(rmbAmount);
    }

    /**
     * 支付方式
     * 
     * @param context
     */
    public final String getPayTypeText(Context context) {
	// A non-empty payName from the server takes precedence over the code table below.
	if (!TextUtils.isEmpty(payName)) {
	    return payName;
	}

	// Each pair of codes shares one label. Any other code, including 3 and the default 0, returns
	// an empty string rather than throwing.
	switch (payType) {
	case 1:
	case 8:
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_goods_zhifubao_text"));
	case 2:
	case 9:
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_goods_caifutong_text"));
	case 4:
	case 7:
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_traderecord_bankcard_text"));
	case 5:
	case 10:
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_goods_chargecard_text"));
	case 6:
	case 11:
	    return context.getResources().getString(
		    ResourceUtil.getStringId(context,
			    "com_lenovo_pay_goods_gamecard_text"));
	default:
	    return "";
	}

    }

    /**
     * 订单费用描述
     */
    public final String getOrderFeeText() {
	return StringUtil.formatAmount(orderFeeRate, "") + "元";
    }

    /**
     * 充值金额
     */
    public final String getSuccessAmountText() {
	// Like getRmbAmountText, the same int feeds both the yuan text from formatAmount and the
	// parenthesised V coin text, so 125 gives a V coin figure built from "12.5".
	return StringUtil.formatAmount(successAmount, "") + "元" + formatVCoin(successAmount);
    }

    public final String getCreateDate() {
	return createDate;
    }

    public final String getOrderId() {
	return orderId;
    }

    public final String getChargeFromName() {
	return chargeFromName;
    }

    public final ChargeRecord fromJson(JSONObject json) throws JSONException {
	if (json == null) {
	    throw new JSONException("JSONObject is null");
	}
	if (!json.isNull("chargeStatus")) {
	    this.chargeStatus = json.getInt("chargeStatus");
	}
	if (!json.isNull("orderId")) {
	    this.orderId = json.getString("orderId");
	}
	if (!json.isNull("rmbAmount")) {
	    this.rmbAmount = json.getInt("rmbAmount");
	}
	if (!json.isNull("successAmount")) {
	    this.successAmount = json.getInt("successAmount");
	}
	if (!json.isNull("payType")) {
	    this.payType = json.getInt("payType");
	}
	if (!json.isNull("payName")) {
	    this.payName = json.getString("payName");
	}
	if (!json.isNull("chargeFromName")) {
	    this.chargeFromName = json.getString("chargeFromName");
	}
	if (!json.isNull("createDate")) {
	    this.createDate = json.getString("createDate");
	}

	// orderFeeRate is optional like every other key; when absent it stays at 0, and
	// getOrderFeeText passes 0 to formatAmount.
	if (!json.isNull("orderFeeRate")) {
	    this.orderFeeRate = json.getInt("orderFeeRate");
	}

	return this;
    }
}
