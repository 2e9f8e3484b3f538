/*
 * Builds the body for creating a goods order. Callers set the fee, the fee item id, the quantity,
 * the CP order id, the optional pass-through cpPrivate and the device identifiers.
 * BaseRequest.toJsonString wraps the result of toJson. Device fields keep their initializer values
 * when their setters are not called.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 生成商品订单请求
 */
public final class GoodsOrderRequest extends BaseRequest {
    private String terminalId = "000000000000000";//终端ID
    private String osType = "";//操作系统类型
    private String imei = "000000000000000";//终端IMEI号
    private String imsi = "000000000000000";//Sim卡串号
    private String macId = "";//Mac地址
    private int fee;//金额
    private int feeId;//支付费用项ID
    private int quantity;//购买数量
    private String cpOrderId;//CP订单号
    private String cpPrivate;//透传字段
    
    private String appId;//应用ID

    public final int getFee() {
	return fee;
    }

    public final void setFee(int fee) {
	this.fee = fee;
    }

    /**
     * Returns feeId under another name; it is the same value sent as "feeID".
     */
    public final int getWaresId() {
        return feeId;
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

    /**
     * Only appID, authName and cpPrivate depend on being non-empty. fee, feeID and quantity are
     * ints and always present, as 0 if never set.
     */
    public final JSONObject toJson() throws JSONException {
	JSONObject json = new JSONObject();
	if (!TextUtils.isEmpty(appId)) {
	    json.put("appID", appId);
	}
	if(!TextUtils.isEmpty(authName)){
            json.put("authName",authName);
        }
	
	json.put("terminalID", terminalId);
        json.put("oSType", osType);
        json.put("imei", imei);
        json.put("imsi", imsi);
        json.put("macId", macId);
	
	json.put("fee", fee);
	json.put("feeID", feeId);
	json.put("quantity", quantity);
	// Sent as "cpOrderID" with a capital D; OrderQueryRequest uses the key "cpOrderId".
	json.put("cpOrderID", cpOrderId);
	if (!TextUtils.isEmpty(cpPrivate)) {
	    json.put("cpPrivate", cpPrivate);
	}
	// notifyUrl is always an empty string here; this class has no field or setter for it.
	json.put("notifyUrl", "");
	return json;
    }
    
    /**
     * Debug text covers the device fields, feeID and fee; quantity and the CP order fields are
     * left out.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("terminalID:").append("\"").append(terminalId).append("\"");
        sb.append(",");
        sb.append("oSType:").append("\"").append(osType).append("\"");
        sb.append(",");
        sb.append("imei:").append("\"").append(imei).append("\"");
        sb.append(",");
        sb.append("imsi:").append("\"").append(imsi).append("\"");
        sb.append(",");
        sb.append("macId:").append("\"").append(macId).append("\"");
        sb.append(",");
        sb.append("feeID:").append(feeId);
        sb.append(",");
        sb.append("fee:").append(fee);
        return sb.toString();
    }
}
