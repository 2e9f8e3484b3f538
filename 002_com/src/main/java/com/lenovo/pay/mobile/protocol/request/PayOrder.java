/*
 * A plain bag of fields. The constructor sets only the command id, callers fill the public fields
 * directly, and any field left unset stays 0 or null.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Pay (or top up) with a prepaid card: number and password (encrypted) (command 12). */
public class PayOrder extends BaseRequest {
    public int amount;
    public int feeAmount;
    public String feeDesc;
    public String merchantId;
    public String requestId;
    public int type;
    public String cardNum;
    public String cardPwd;
    public String cardTypeId;
    public int faceValue;
    public int payMode;
    public int payType;
    public String cardTypeCode;
    public int price;
    public String lenovoId;
    public String orderNo;
    public int balance;
    public int displayPrice;
    public String userId;
    public String cardType;
    public int totalAmount;
    public String thirdPartyId;
    public String cardInfo;

    public PayOrder() {
        commandId = 12;
    }
}
