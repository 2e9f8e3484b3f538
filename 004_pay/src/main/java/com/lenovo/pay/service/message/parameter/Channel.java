/*
 * Channel reads one payment channel entry from a JSON object into its fields. parseJson fills the
 * same instance and returns it, so a caller can write new Channel().parseJson(obj). Keys that are
 * missing or JSON null leave a field at its current value, which on a fresh object is the declared
 * default: minFee 0, discount 100 and visible 0. InitResponse builds one Channel per element of
 * its channelList array. It then reads visible as a bit set to sort channels into payment and
 * top-up lists.
 */
package com.lenovo.pay.service.message.parameter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Serializable, IParseJSON<Channel> {
	private static final long serialVersionUID = -7657037072264915294L;
	// 渠道类型
	private int type;
	private String name;
	private String description;
	// 手续费
	private int minFee = 0;
	private int feeRate;
	// 折扣
	private int discount = 100;
	// 是否可见；APP内支付--0001、APP外充值--0010
	private int visible = 0;

	/**
	 * These are type codes compared against type. Each provider has a plain code and a _WEB code;
	 * for example, Alipay is 8 and Alipay web is 1.
	 */
	public static final int PAY_CHANNEL_V = 0;
	// 银联
	public static final int PAY_CHANNEL_YILIAN = 7;
	public static final int PAY_CHANNEL_YILIAN_WEB = 4;
	// 财付通
	public static final int PAY_CHANNEL_TENPAY = 9;
	public static final int PAY_CHANNEL_TENPAY_WEB = 2;
	// 支付宝
	public static final int PAY_CHANNEL_ALIPAY = 8;
	public static final int PAY_CHANNEL_ALIPAY_WEB = 1;
	// 神州付
	public static final int PAY_CHANNEL_SHENZHOUFU = 10;
	public static final int PAY_CHANNEL_SHENZHOUFU_WEB = 5;
	// 点卡
	public static final int PAY_CHANNEL_DIANKA = 11;
	public static final int PAY_CHANNEL_DIANKA_WEB = 6;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getMinfee() {
		return minFee;
	}

	public void setMinfee(int minfee) {
		this.minFee = minfee;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFeeRate() {
		return feeRate;
	}

	public void setFeeRate(int feeRate) {
		this.feeRate = feeRate;
	}

	/**
	 * Each key is read only when it is present and not JSON null, so a partial object updates only
	 * those fields. A value of the wrong type, such as a non-numeric type, makes getInt throw
	 * JSONException, and fields read before it stay set.
	 */
	@Override
	public Channel parseJson(JSONObject jsonObject) throws JSONException {
		// A null object is reported as JSONException rather than NullPointerException, so callers
		// handle a single exception type.
		if (jsonObject == null) {
			throw new JSONException("JSONObject is null");
		}

		if (!jsonObject.isNull("type")) {
			type = jsonObject.getInt("type");
		}
		if (!jsonObject.isNull("name")) {
			name = jsonObject.getString("name");
		}
		if (!jsonObject.isNull("description")) {
			description = jsonObject.getString("description");
		}
		if (!jsonObject.isNull("minFee")) {
			minFee = jsonObject.getInt("minFee");
		}
		if (!jsonObject.isNull("feeRate")) {
			feeRate = jsonObject.getInt("feeRate");
		}
		if (!jsonObject.isNull("discount")) {
			discount = jsonObject.getInt("discount");
		}
		if (!jsonObject.isNull("visible")) {
			visible = jsonObject.getInt("visible");
		}
		return this;
	}

	@Override
	public String toString() {
		// description is left out of the string.
		return new StringBuffer().append("Type:").append(type)
				.append(" Name:").append(name).append(" Discount:")
				.append(discount).append(" MinFee:").append(minFee)
				.append(" FeeRate:").append(feeRate).append(" Visible:")
				.append(visible).toString();
	}
}
