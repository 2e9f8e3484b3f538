/*
 * Holds one transaction statistics record and turns it into a JSONObject with lower-case keys.
 * msgtype is always written; every other field is written only when set. Strings count as set when
 * non-empty. The ints that start at -1 count as set when they are zero or more. The ints that
 * start at 0 count as set only when they are positive. For example, money of 0 is written as
 * "money":0, but a chargePoint of 0 is left out.
 */
package com.lenovo.stats;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键请求信息，用于关键的请求，统计，比如支付
 */
public final class TransInfo extends BaseMessage {
	public String waresId;
	public String transSeq;
	public String appUseSeq;
	public String begTime;
	public String transTime;
	public String result;
	public String cltVersion;
	public String cltType;
	/**
	 * A value of -1 means unset; 0 is a real value and is serialized.
	 */
	public int authType = -1;
	public String transId;
	public String imsi;
	public String netType;
	public int money = -1;
	public String channelId;
	/**
	 * Defaults to 0 and is written only when positive, as are payType and feeType.
	 */
	public int chargePoint;
	public int localAuth = -1;
	public int payType;
	public int feeType;
	/** 1: the payment got an order (a trans id) from the server. */
	public int hasOrder = -1;

	public final JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		// Written even when it is zero, unlike every other field.
		obj.put("msgtype", msgType);	

		if (!TextUtils.isEmpty(terminalId)) {
			obj.put("terminalid", terminalId);
		}
		if (hasOrder >= 0) {
			obj.put("hasorder", hasOrder);
		}
		if (!TextUtils.isEmpty(waresId)) {
			obj.put("waresid", waresId);
		}
		if (!TextUtils.isEmpty(transSeq)) {
			obj.put("transseq", transSeq);
		}
		if (!TextUtils.isEmpty(appUseSeq)) {
			obj.put("appuseseq", appUseSeq);
		}
		if (!TextUtils.isEmpty(begTime)) {
			obj.put("begtime", begTime);
		}
		if (!TextUtils.isEmpty(transTime)) {
			obj.put("transtime", transTime);
		}
		if (!TextUtils.isEmpty(result)) {
			obj.put("result", result);
		}
		if (!TextUtils.isEmpty(cltVersion)) {
			obj.put("cltversion", cltVersion);
		}
		if (!TextUtils.isEmpty(cltType)) {
			obj.put("clttype", cltType);
		}
		if (authType >= 0) {
			obj.put("authtype", authType);
		}
		if (!TextUtils.isEmpty(transId)) {
			obj.put("transid", transId);
		}
		if (!TextUtils.isEmpty(imsi)) {
			obj.put("imsi", imsi);
		}
		if (!TextUtils.isEmpty(netType)) {
			obj.put("nettype", netType);
		}
		if (money >= 0) {
			obj.put("money", money);
		}
		if (!TextUtils.isEmpty(channelId)) {
			obj.put("channelid", channelId);
		}
		if (chargePoint > 0) {
			obj.put("chargepoint", chargePoint);
		}
		if (localAuth >= 0) {
			obj.put("localauth", localAuth);
		}
		if (payType > 0) {
			obj.put("paytype", payType);
		}
		if (feeType > 0) {
			obj.put("feetype", feeType);
		}
		return obj;
	}
}
