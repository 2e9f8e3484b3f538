/*
 * Holds one transaction-statistics record and serializes it to a flat JSONObject with lowercase
 * keys, leaving out fields that carry no value. msgType and terminalId are inherited from
 * BaseRequest. TransInfoReporter fills in the device and timing fields before calling toJson on a
 * background thread.
 */
package com.lenovo.analytics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计分析请求<br/>
 */
public final class UserActiveRequest extends BaseRequest
{
	public String waresId; // 商品id
	public String transSeq;// 第三方应用交易流水号
	public String appUseSeq;// 第三方应用在线订单号
	public String beginTime;// 开始时间
	public String transTime; // 交易耗时
	public String result; // 交易结果
	/**
	 * For localAuth, authType and money, -1 means not set, so 0 is a value that gets reported.
	 */
	public int localAuth = -1; // 交易过程是否触发本地验证
	/**
	 * payType, feeType and chargePoint default to 0, which toJson treats as absent.
	 */
	public int payType; // 支付类型
	public int feeType; // 计费类型
	public String clientVersion; // 客户端SDK版本
	public String clientType; // 客户端形式
	public int authType = -1; // 验证类型
	public String transId; // 渠道流水号
	public String imsi; // 用户IMSI
	public String netType; // 网络类型（wifi、2g、3g）
	public int money = -1; // 交易金额
	public String channelId; // 渠道标识
	public int chargePoint; // 计费点

	/**
	 * 转换为JSONObject不包含没有值的字段
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject json = new JSONObject();

		// msgtype is always written, even when it is 0.
		json.put("msgtype", msgType);
		if (!TextUtils.isEmpty(terminalId))
			json.put("terminalid", terminalId);
		if (!TextUtils.isEmpty(waresId))
			json.put("waresid", waresId);
		if (!TextUtils.isEmpty(transSeq))
			json.put("transseq", transSeq);
		if (!TextUtils.isEmpty(appUseSeq))
			json.put("appuseseq", appUseSeq);
		if (!TextUtils.isEmpty(beginTime))
			json.put("begtime", beginTime);
		if (!TextUtils.isEmpty(transTime))
			json.put("transtime", transTime);
		if (!TextUtils.isEmpty(result))
			json.put("result", result);
		if (!TextUtils.isEmpty(clientVersion))
			json.put("cltversion", clientVersion);
		if (!TextUtils.isEmpty(clientType))
			json.put("clttype", clientType);
		// The -1 sentinel fields are tested with >= 0 so that a real 0 is kept: money 0 appears in
		// the JSON, money -1 does not.
		if (authType >= 0)
			json.put("authtype", authType);
		if (!TextUtils.isEmpty(transId))
			json.put("transid", transId);
		if (!TextUtils.isEmpty(imsi))
			json.put("imsi", imsi);
		if (!TextUtils.isEmpty(netType))
			json.put("nettype", netType);
		if (money >= 0)
			json.put("money", money);
		if (!TextUtils.isEmpty(channelId))
			json.put("channelid", channelId);
		// These three are tested with > 0, so zero or negative values are dropped.
		if (chargePoint > 0)
			json.put("chargepoint", chargePoint);
		if (localAuth >= 0)
			json.put("localauth", localAuth);
		if (payType > 0)
			json.put("paytype", payType);
		if (feeType > 0)
			json.put("feetype", feeType);
		return json;
	}
	
}
