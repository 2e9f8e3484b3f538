/*
 * Builds the body of a prepaid card payment request. The caller sets device identifiers, pay type,
 * denomination, fee, fee item and card details through the setters. BaseRequest.toJsonString then
 * calls toJson to produce the body. Device fields keep their initializer values when no setter
 * overrides them. setEnabled writes sendable here instead of the inherited flag, so isSendable
 * reflects it while isEnabled keeps its own value.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 充值卡支付请求
 */
public final class CardPayRequest extends BaseRequest {
    /**
     * Starts true; it is changed only through setEnabled and read through isSendable.
     */
    private boolean sendable = true;
    
    private String terminalId = "000000000000000";//终端ID
    private String osType = "";//操作系统类型
    private String imei = "000000000000000";//终端IMEI号
    private String imsi = "000000000000000";//Sim卡串号
    private String macId = "";//Mac地址
    private int payType;//支付渠道
    private int denomination;//充值卡面额
    private int fee;//手续费
    private int feeId;//支付费用项ID
    private String orderDesc;//订单描述
    private String cardId;//充值卡ID
    private String cardPassword;//充值卡密码
    private String cardType;//充值卡类型
    private String cardSerial;//充值卡序列号
    
    private String appId;//应用ID
    private String remark;
    private String notifyUrl;
    private String versionName;
    
    public final boolean isSendable() {
		return sendable;
	}
    
    @Override
    public final void setEnabled(boolean sendable) {
    	this.sendable = sendable;
    }
    
    /** The amount to pay, carried in fee. */
    public final int getPayAmount() {
        return fee;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

	public final void setRemark(String remark) {
    	this.remark = remark;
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

    public final void setFee(int fee) {
        this.fee = fee;
    }

    public final void setFeeId(int feeId) {
        this.feeId = feeId;
    }

    public final void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public final void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public final void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public final int getDenomination() {
    	return denomination;
    }

    public final int getFee() {
        return fee;
    }

    public final String getCardType() {
        return cardType;
    }

    public final String getCardSerial() {
        return cardSerial;
    }

    /**
     * appID, authName and orderDesc are optional and written only when non-empty. Every other key
     * is put unconditionally, so ints that were never set go out as 0.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(appId)) {
            json.put("appID", appId);
        }
        if(!TextUtils.isEmpty(authName)){
            json.put("authName",authName);
        }
        // Device keys are written even when they still hold their initial values; the server
        // expects the exact casings "terminalID" and "oSType".
        json.put("terminalID", terminalId);
        json.put("oSType", osType);
        json.put("imei", imei);
        json.put("imsi", imsi);
        json.put("macId", macId);
        json.put("payType", payType);
        json.put("denomination", denomination);
        json.put("fee", fee);
        json.put("feeID", feeId);
        if (!TextUtils.isEmpty(orderDesc)) {
            json.put("orderDesc", orderDesc);
        }
        // The card number and password go under "cardID" and "cardPwd". denomination and fee are
        // sent as two separate values, each exactly as set.
        json.put("cardID", cardId);
        json.put("cardPwd", cardPassword);
        json.put("cardType", cardType);
        json.put("notifyUrl", notifyUrl);
        json.put("versionName", versionName);
        return json;
    }

    /**
     * Lists the device fields, payType, feeID and fee only, so the card number, password,
     * denomination and order details stay out of text built from it.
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
        sb.append("payType:").append(payType);
        sb.append(",");
        sb.append("feeID:").append(feeId);
        sb.append(",");
        sb.append("fee:").append(fee);
        return sb.toString();
    }
}
