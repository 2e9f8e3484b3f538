/*
 * Builds the body of a payment request for a chosen channel. Callers set device identifiers,
 * payType, denomination, fee, the fee item, the merchant id, and an optional order description and
 * CP order id. toJson turns these into the body that BaseRequest.toJsonString wraps with account
 * and channel data. Unlike GoodsOrderRequest, it sends payType, denomination and merchantID, and
 * no quantity or notifyUrl.
 */
package com.lenovo.pay.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest extends BaseRequest{
	private String terminalId = "000000000000000";//终端ID
	private String osType = "";//操作系统类型
	private String imei = "000000000000000";//终端IMEI号
	private String imsi = "000000000000000";//Sim卡串号
	private String macId = "";//Mac地址	
	private int payType;//支付渠道
	private int denomination;//面额
	private int fee;
	private int feeId;//支付费用项ID
	private String orderDesc;//订单描述
	private String cpOrderId;//CP订单号(选填)
	
	private String appId;//应用ID
	private String merchantId;
	
	public final void setFeeId(int feeId)
	{
		this.feeId = feeId;
	}
	
	public final void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}
	
	/**
	 * Another name for feeId, the value sent as "feeID".
	 */
	public final int getWaresId() {
		return feeId;
	}

	public final void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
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

	public final void setPayType(int payType) {
		this.payType = payType;
	}
	
    public final void setDenomination(int denomination) {
        this.denomination = denomination;
    }
	
	public final int getFee()
	{
		return fee;
	}
	public final void setFee(int fee)
	{
		this.fee = fee;
	}
	
	public final void setOrderDesc(String orderDesc)
	{
		this.orderDesc = orderDesc;
	}
	
	/**
	 * Device, payment and merchant keys are written every time, with ints as 0 when never set.
	 * appID, authName, orderDesc and cpOrderID appear only when non-empty.
	 */
	public final JSONObject toJson() throws JSONException
	{
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(appId)){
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
		
		json.put("payType", payType);
		json.put("denomination", denomination);
		json.put("fee", fee);
		json.put("feeID", feeId);
		// merchantId has no initializer, so it stays null until setMerchantId is called.
		json.put("merchantID", merchantId);
		if(!TextUtils.isEmpty(orderDesc))
		{
			json.put("orderDesc", orderDesc);
		}
		if(!TextUtils.isEmpty(cpOrderId))
		{
			// The CP order id is optional here and sent only when non-empty, whereas
			// GoodsOrderRequest always puts it.
			json.put("cpOrderID", cpOrderId);
		}
		return json;
	}
	
	/**
	 * Debug text includes the device fields, payType, feeID and fee, but not denomination, the
	 * merchant or the order details.
	 */
	public final String toString()
	{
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
        sb.append("payType:").append(payType);
        sb.append(",");
        sb.append("feeID:").append(feeId);
        sb.append(",");
        sb.append("fee:").append(fee);
        return sb.toString();
	}
	
}
