/*
 * Extends the pay SDK's Channel with twName, enName and an Alipay quick-pay limit, which parse
 * reads after the parent's fields.
 */
package com.lenovo.lsf.pay.net.parameter;

import org.json.JSONException;
import org.json.JSONObject;

/** One charge channel of the init answer: the pay SDK's Channel with the names and Alipay quick-pay limit. */
public class Channel extends com.lenovo.pay.service.message.parameter.Channel {
	private String twName;
	private String enName;
	private int maxAliQuickAmount = 10000;

	public static Channel parse(JSONObject json) throws JSONException {
		Channel channel = new Channel();
		channel.parseJson(json);
		// A missing name falls back to the parent's name, which parseJson has just read.
		channel.twName = json.optString("twName", channel.getName());
		channel.enName = json.optString("enName", channel.getName());
		// When the value is missing or not a number, the limit stays at 10000.
		channel.maxAliQuickAmount = json.optInt("maxAliQuickAmount", channel.maxAliQuickAmount);
		return channel;
	}

	public String getTwName() {
		return twName;
	}

	public String getEnName() {
		return enName;
	}

	public int getMaxAliQuickAmount() {
		return maxAliQuickAmount;
	}
}
