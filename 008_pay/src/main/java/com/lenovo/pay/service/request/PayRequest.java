/*
 * Collects the fields of a payment order through setters and turns them into the body of a pay
 * request. The device fields get fixed defaults in the constructor, so they are sent even when
 * never set. The app id, auth name, product name, private data and notify URL are sent only when
 * non-empty.
 */
package com.lenovo.pay.service.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest extends BaseRequest {
	
	private String appId;
	private int fee;
	private int feeId;
	private String proName;
	private int quantity;
	private String terminalId;
	private String osType;
	private String imei;
	private String imsi;
	private String macId;
	private String cpOrderId;
	private String cpPrivate;
	private String notifyUrl;
	private String useCash;

	/**
	 * These are the values used when the matching setter is never called. useCash starts as the
	 * string "false" and is sent as isUseCash.
	 */
	public PayRequest() {
		quantity = 0;
		terminalId = "000000000000000";
		osType = "";
		imei = "000000000000000";
		imsi = "000000000000000";
		macId = "";
		cpOrderId = null;
		cpPrivate = null;
		notifyUrl = null;
		useCash = "false";
	}
	
	public final void setUseCash(String useCash) {
		this.useCash = useCash;
	}

	public final void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public final void setProName(String proName) {
		this.proName = proName;
	}

	public final void setFee(int fee) {
		this.fee = fee;
	}

	public final void setFeeId(int feeId) {
		this.feeId = feeId;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public final void setOsType(String osType) {
		this.osType = osType;
	}
	
	public final void setImei(String imei) {
		this.imei = imei;
	}
	
	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}
	
	public final void setMacId(String macId) {
		this.macId = macId;
	}

	public final void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
	
	public final void setCpPrivate(String cpPrivate) {
		this.cpPrivate = cpPrivate;
	}

	@Override
	public final JSONObject buildBody() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (!TextUtils.isEmpty(appId))
			jsonObject.put("appID", appId);
		if (!TextUtils.isEmpty(authName))
			jsonObject.put("authName", authName);
		jsonObject.put("terminalID", terminalId);
		jsonObject.put("oSType", osType);
		jsonObject.put("imei", imei);
		jsonObject.put("imsi", imsi);
		jsonObject.put("macId", macId);
		// fee, feeID and quantity are always sent as numbers, even when 0; quantity is 0 unless
		// setQuantity is called.
		jsonObject.put("fee", fee);
		jsonObject.put("feeID", feeId);
		jsonObject.put("quantity", quantity);
		if(!TextUtils.isEmpty(proName))
			jsonObject.put("proName", proName);
		// Sent without an emptiness check. Because put removes the key for a null value, an empty
		// string is sent but a null cpOrderId is not.
		jsonObject.put("cpOrderID", cpOrderId);
		if (!TextUtils.isEmpty(cpPrivate))
			jsonObject.put("cpPrivate", cpPrivate);
		if (!TextUtils.isEmpty(notifyUrl))
			jsonObject.put("notifyUrl", notifyUrl);
		jsonObject.put("isNewSdkFlag", "true");
		// The caller's string is passed as is, for example "true" or the default "false".
		jsonObject.put("isUseCash", useCash);
		return jsonObject;
	}
	
	/**
	 * Debug text of the device fields, fee id and fee only; the app id, order ids, quantity and
	 * the rest are left out. With the defaults, feeId 3 and fee 100, it starts
	 * terminalID:"000000000000000",oSType:"" and ends ,feeID:3,fee:100.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("terminalID:\"");
		sb.append(terminalId).append("\"");
		sb.append(",oSType:\"").append(osType).append("\"");
		sb.append(",imei:\"").append(imei).append("\"");
		sb.append(",imsi:\"").append(imsi).append("\"");
		sb.append(",macId:\"").append(macId).append("\"");
		sb.append(",feeID:").append(feeId);
		sb.append(",fee:").append(fee);
		return sb.toString();
	}
}
