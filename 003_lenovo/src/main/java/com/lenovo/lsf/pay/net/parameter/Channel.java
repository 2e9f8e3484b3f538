package com.lenovo.lsf.pay.net.parameter;

import org.json.JSONObject;

/** One charge channel of the init answer. */
public class Channel {
	private int type;
	private String name;
	private String twName;
	private String enName;
	private int minFee;
	private int feeRate;
	private int maxAliQuickAmount = 10000;

	public static Channel parse(JSONObject json) {
		Channel channel = new Channel();
		channel.type = json.optInt("type");
		channel.name = json.optString("name");
		channel.twName = json.optString("twName", channel.name);
		channel.enName = json.optString("enName", channel.name);
		channel.minFee = json.optInt("minFee");
		channel.feeRate = json.optInt("feeRate");
		channel.maxAliQuickAmount = json.optInt("maxAliQuickAmount", channel.maxAliQuickAmount);
		return channel;
	}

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

	public String getTwName() {
		return twName;
	}

	public String getEnName() {
		return enName;
	}

	public int getMinfee() {
		return minFee;
	}

	public int getFeeRate() {
		return feeRate;
	}

	public int getMaxAliQuickAmount() {
		return maxAliQuickAmount;
	}
}
