package com.lenovo.pay.mobile.protocol.request;

/** Pay (or top up) through a pay channel; the reply carries what the channel needs (command 10). */
public class PayRequest extends BaseRequest {
    public String payDesc;
    public int payMode;
    public String userToken;
    public String payRequestId;
    public int bankId;
    public String payExtra;
    public int payType;
    public String bizOrderNo;
    public String token;
    public String lastRequestId;
    public int channel;
    public String subject;
    public int channelType;
    public String orderDesc;
    public int amount;
    public String bindCode;
    public int payAmount;
    public String waresDesc;
    public int timeout;
    public String accountToken;
    public int index;
    public String productInfo;
    public String requestId;
    public String desc;
    public String feeDesc;
    public String merchantId;
    public int type;
    public String cardInfo;
    public int originalAmount;
    public String orderId;
    public String productName;
    public String account;
    public int chargeAmount;
    public String thirdPartyId;
    public String tradeInfo;
    public String orderNo;
    public int balance;

    public PayRequest() {
        super(10);
    }
}
