package com.lenovo.pay.mobile.protocol.request;

/** Pricing of the game's order (command 8). */
public class PricingRequest extends BaseRequest {
    public String appId;
    public int waresId;
    public int quantity;
    public int price;
    public String exOrderNo;
    public String signValue;
    public int serviceType;
    public String cpPrivateInfo;
    public String notifyUrl;
    public String channelId;
    public String imsi;

    public PricingRequest() {
        super(8);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setWaresId(int waresId) {
        this.waresId = waresId;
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

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
