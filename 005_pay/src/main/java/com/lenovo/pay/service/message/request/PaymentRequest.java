/*
 * Payment order body. Setters fill product, fee, quantity, device and order fields, and
 * getJSONObject writes them under the server's key names. Some keys are sent only when non-empty
 * and others always. The flags isNewSdkFlag and isUseCash are sent as strings rather than JSON
 * booleans.
 */
package com.lenovo.pay.service.message.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Body of a payment order. Device fields default to fifteen zeros or empty strings, so their keys
 * are present unless set to null. It is the PayRequest that 009's PaymentStarter sends.
 */
public final class PaymentRequest extends PayRequest {
	private String appId;
	private String terminalId;
	private String osType;
	private String imei;
	private String imsi;
	private String macId;
	/**
	 * fee, feeId and quantity are ints with no range check; an unset value is sent as 0.
	 */
	private int fee;
	private int feeId;
	private String proName;
	private int quantity;
    private String cpOrderId;
    private String cpPrivate;
    private String notifyUrl;
    /**
     * Kept as a string and sent under isUseCash; it is "false" unless setUseCash changes it.
     */
    private String useCash;

    public PaymentRequest() {
    	terminalId = "000000000000000";
		osType = "";
		imei = "000000000000000";
		imsi = "000000000000000";
		macId = "";
		useCash = "false";
    }

    public void setUseCash(String str) {
        useCash = str;
    }

    public void setNotifyUrl(String str) {
        notifyUrl = str;
    }

    public void setProName(String str) {
        proName = str;
    }

    public void setFee(int i) {
        fee = i;
    }

    public void setFeeId(int i) {
        feeId = i;
    }

    public void setQuantity(int i) {
        quantity = i;
    }

	public void setAppId(String appId) {
        this.appId = appId;
    }

	public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

	public void setOsType(String osType) {
        this.osType = osType;
    }

	public void setImei(String imei) {
        this.imei = imei;
    }

	public void setImsi(String imsi) {
        this.imsi = imsi;
    }

	public void setMacId(String macId) {
        this.macId = macId;
    }

	public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

	public void setCpPrivate(String cpPrivate) {
        this.cpPrivate = cpPrivate;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
    	JSONObject obj = new JSONObject();
    	if(!TextUtils.isEmpty(appId)){
			obj.put("appID", appId);
    	}
    	if(!TextUtils.isEmpty(authName)){
    		obj.put("authName", authName);
    	}
    	// These device keys skip the emptiness check used for appID and authName, so an empty
    	// osType or macId is still sent as an empty string.
    	obj.put("terminalID", terminalId);
    	obj.put("oSType", osType);
    	obj.put("imei", imei);
    	obj.put("imsi", imsi);
    	obj.put("macId", macId);
    	// Numeric fields go in as JSON numbers, so fee 600 becomes "fee":600.
    	obj.put("fee", fee);
    	obj.put("feeID", feeId);
    	obj.put("quantity", quantity);
    	if(!TextUtils.isEmpty(proName)){
			obj.put("proName", proName);
    	}
    	// cpOrderID is put without a check, so an empty id is sent as an empty string, while with
    	// org.json a null one drops the key.
    	obj.put("cpOrderID", cpOrderId);
    	if(!TextUtils.isEmpty(cpPrivate)){
    		obj.put("cpPrivate", cpPrivate);
    	}
    	// notifyUrl and cpPrivate are optional and appear only when set to non-empty text.
    	if(!TextUtils.isEmpty(notifyUrl)){
    		obj.put("notifyUrl", notifyUrl);
    	}
     
        obj.put("isNewSdkFlag","true");
        obj.put("isUseCash", useCash);
        
		return obj;
    }
    
    /**
     * Debug text covers the device fields, feeID and fee only; it leaves out appId, authName,
     * quantity and order data.
     */
    public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("terminalID:\"" + terminalId + "\"");
		buf.append(",oSType:\"" + osType + "\"");
		buf.append(",imei:\"" + imei + "\"");
		buf.append(",imsi:\"" + imsi + "\"");
		buf.append(",macId:\"" + macId + "\"");
		buf.append(",feeID:" + feeId);
		buf.append(",fee:" + fee);

		return buf.toString();
	}
}
