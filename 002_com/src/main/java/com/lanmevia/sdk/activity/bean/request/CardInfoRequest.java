/*
 * Builds the JSON body from its fields, and putOpt only adds a key when its value is non-null, so
 * unset strings are left out of the body.
 */
package com.lanmevia.sdk.activity.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

/** The order's parameters (paramUrl), or the card entered on the card page, each card field DES encrypted. */
public final class CardInfoRequest extends ApiRequest {

    public String paramUrl;
    public int reqType;
    public int installmentNum;
    public String cardNo;
    public String expireDate;
    public String cvv2;
    public String phone;

    @Override
    public String getContent() throws JSONException {
        JSONObject content = new JSONObject();
        content.putOpt("ParamUrl", paramUrl);
        // Ints have no null, so ReqType and InstallmentNum appear in every body, as 0 when unset.
        content.put("ReqType", reqType);
        content.put("InstallmentNum", installmentNum);
        content.putOpt("CardNo", cardNo);
        content.putOpt("ExpireDate", expireDate);
        content.putOpt("Cvv2", cvv2);
        content.putOpt("Phone", phone);
        return content.toString();
    }
}
