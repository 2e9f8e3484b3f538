package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;

/** Prices the game's order (the CP-signed parameters) for this user. */
public class PricingRequest extends BaseRequest {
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
}
