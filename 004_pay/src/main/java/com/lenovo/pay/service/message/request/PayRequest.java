/*
 * PayRequest collects the fields of a payment order and turns them, through getJSONObject, into
 * the body that BaseRequest.toJson places under "body". Device fields start as fifteen zero digits
 * or empty strings, so those keys have values when the caller sets none. Order and goods fields
 * must be set by the caller before serialization.
 */
package com.lenovo.pay.service.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest {

    private static final long serialVersionUID = -5581516243355675265L;

    private String appID;

    /**
     * The fifteen-zero default is sent when no terminal id is set; iMEI and iMSI use the same
     * default.
     */
    private String terminalID = "000000000000000";

    private String oSType = "";

    private String iMEI = "000000000000000";
    private String iMSI = "000000000000000";
    private String macID = "";

    private String cpOrderID;
    private String cpPrivate;

    private int quantity;
    private String goodsName;
    private int feeID;
    private int fee;
    private String notifyUrl;
    /**
     * isUseCash is a string, not a boolean, and is sent as-is; it starts as "false".
     */
    private String isUseCash = "false";
    public String getIsUseCash() {
		return isUseCash;
	}

	public void setIsUseCash(String mIsUseCash) {
		this.isUseCash = mIsUseCash;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String mNotifyUrl) {
		this.notifyUrl = mNotifyUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFeeID() {
        return feeID;
    }

    public void setFeeID(int feeID) {
        this.feeID = feeID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getOSType() {
        return oSType;
    }

    public void setOSType(String oSType) {
        this.oSType = oSType;
    }

    public String getIMEI() {
        return iMEI;
    }

    public void setIMEI(String iMEI) {
        this.iMEI = iMEI;
    }

    public String getIMSI() {
        return iMSI;
    }

    public void setIMSI(String iMSI) {
        this.iMSI = iMSI;
    }

    public String getMacID() {
        return macID;
    }

    public void setMacID(String macID) {
        this.macID = macID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCpPrivate() {
        return cpPrivate;
    }

    public void setCpPrivate(String cpPrivate) {
        this.cpPrivate = cpPrivate;
    }

    /**
     * Builds a fresh body on each call. appID, authName, goodsName, cpPrivate and notifyUrl are
     * added only when non-empty. The device, fee, feeID and quantity fields are put with no check.
     * goodsName goes out under the key proName. authName is the inherited field that setAuthName
     * or setSt fills.
     */
    public JSONObject getJSONObject() throws JSONException {

        JSONObject body = new JSONObject();

        if (!TextUtils.isEmpty(appID)) {
            body.put("appID", appID);
        }
        if (!TextUtils.isEmpty(authName)) {
        	body.put("authName", authName);
        }
        // No emptiness check is made here, so the default empty oSType and macID are sent as empty
        // strings.
        body.put("terminalID", terminalID);
        body.put("oSType", oSType);
        body.put("imei", iMEI);
        body.put("imsi", iMSI);
        body.put("macId", macID);
        body.put("fee", fee);
        body.put("feeID", feeID);
        body.put("quantity", quantity);

        if (!TextUtils.isEmpty(goodsName)) {
            body.put("proName", goodsName);
        }

        // cpOrderID has no emptiness check. With org.json, putting a null value removes the key
        // instead of adding one, so an unset order id is simply absent from the body.
        body.put("cpOrderID", cpOrderID);
        if (!TextUtils.isEmpty(cpPrivate)) {
            body.put("cpPrivate", cpPrivate);
        }
        
        if (!TextUtils.isEmpty(notifyUrl)) {
            body.put("notifyUrl", notifyUrl);
        }
        
        // isNewSdkFlag is the fixed string "true", the same value SendCpOrderIdRequest sends.
        body.put("isNewSdkFlag", "true");
        body.put("isUseCash", isUseCash);
        
        return body;
    }

    /**
     * Covers only the device ids and the fee fields; app, order, goods and authName values are not
     * included.
     */
    public String toString() {
	String mBuffer = "terminalID:\"" + terminalID + "\"";
        mBuffer += ",oSType:\"" + oSType + "\"";
        mBuffer += ",imei:\"" + iMEI + "\"";
        mBuffer += ",imsi:\"" + iMSI + "\"";
        mBuffer += ",macId:\"" + macID + "\"";
        mBuffer += ",feeID:" + feeID;
        mBuffer += ",fee:" + fee;
        
        return mBuffer;
    }

}
