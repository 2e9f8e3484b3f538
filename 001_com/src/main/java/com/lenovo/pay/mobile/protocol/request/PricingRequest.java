/*
 * Pricing request under command id 8, whose reply parses as PricingResponse. It carries the game's
 * order, the CP sign, and the optional app, service, channel and SIM fields. Setters store values
 * unchecked, and several of them write the same field, so the last call wins.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;

/** Prices the game's order (the CP-signed parameters) for this user. */
public class PricingRequest extends BaseRequest {

	{
		commandId = 8; // 002\'s command number
	}
	/**
	 * Kept as text, so both setWaresId overloads end here.
	 */
	public String waresId;
	public int chargePoint;
	public int quantity;
	public int price;
	public String exOrderNo;
	public String sign;
	public int usedTimes;
	public String cpPrivateInfo;
	public String notifyUrl;
	public String acid;
	public String terminalInfo;

	public void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUsedTimes(int usedTimes) {
		this.usedTimes = usedTimes;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public void setTerminalInfo(String terminalInfo) {
		this.terminalInfo = terminalInfo;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return PricingResponse.class;
	}

	/** 002's pricing: the app, the service type, the channel and the SIM operator (encrypted). */
	public String appId;
	public int serviceType;
	public String channelId;
	public String imsi;

	/**
	 * Stores the decimal text, so 1001 becomes "1001".
	 */
	public void setWaresId(int waresId) {
		this.waresId = String.valueOf(waresId);
	}

	/**
	 * Writes the same sign field as setSign, so the two overwrite each other.
	 */
	public void setSignValue(String signValue) {
		this.sign = signValue;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
