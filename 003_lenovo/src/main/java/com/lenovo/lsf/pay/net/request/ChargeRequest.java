/*
 * Each setter stores one field of the charge body under a fixed key through BaseRequest.put. The
 * keys are the names the server reads, so spellings such as stEncrptKey and cpOrderID must stay
 * exactly as they are.
 */
package com.lenovo.lsf.pay.net.request;

/** A V-coin charge through one channel. */
public class ChargeRequest extends BaseRequest {
	public void setAppKey(String appKey) {
		put("appKey", appKey);
	}

	public void setCpOrderID(String cpOrderID) {
		put("cpOrderID", cpOrderID);
	}

	public void setStEncrptKey(String stEncrptKey) {
		put("stEncrptKey", stEncrptKey);
	}

	public void setTerminalID(String terminalID) {
		put("terminalID", terminalID);
	}

	public void setOSType(String osType) {
		put("osType", osType);
	}

	public void setIMSI(String imsi) {
		put("imsi", imsi);
	}

	public void setIMEI(String imei) {
		put("imei", imei);
	}

	public void setMacID(String macID) {
		put("macID", macID);
	}

	public void setOrderDesc(String orderDesc) {
		put("orderDesc", orderDesc);
	}

	public void setChannel(int channel) {
		// channel, fee, denomination, freeSecret and requestType go in as numbers; every other
		// field goes in as a string.
		put("channel", channel);
	}

	public void setFee(int fee) {
		put("fee", fee);
	}

	public void setDenomination(int denomination) {
		put("denomination", denomination);
	}

	public void setFreeSecret(int freeSecret) {
		put("freeSecret", freeSecret);
	}

	public void setAlipayReturnUrl(String url) {
		put("alipayReturnUrl", url);
	}

	public void setAppType(String appType) {
		put("appType", appType);
	}

	public void setRequestType(int requestType) {
		put("requestType", requestType);
	}

	public void setReturnUrl(String returnUrl) {
		put("returnUrl", returnUrl);
	}

	public void setCardNo(String cardNo) {
		put("cardNo", cardNo);
	}

	public void setCardPwd(String cardPwd) {
		put("cardPwd", cardPwd);
	}
}
