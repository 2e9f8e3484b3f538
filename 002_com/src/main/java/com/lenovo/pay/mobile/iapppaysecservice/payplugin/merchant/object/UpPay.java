package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object;

/**
 * The PayEco plug-in's order ("UpPay.Req") and its answer ("UpPay.Rsp"): the merchant's order,
 * the action the answer is broadcast on, the merchant's sign and certificate, and the result code.
 */
public final class UpPay extends MerchantObject {

    private String application;
    private String merchantName;
    private String merchantId;
    private String merchantOrderTime;
    private String merchantOrderId;
    private String merchantOrderAmt;
    private String merchantOrderDesc;
    private String transTimeout;
    private String backAction;
    private String connectType;
    private String sign;
    private String merchantPublicCert;
    private String respCode;

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantOrderTime() {
        return merchantOrderTime;
    }

    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public String getMerchantOrderAmt() {
        return merchantOrderAmt;
    }

    public void setMerchantOrderAmt(String merchantOrderAmt) {
        this.merchantOrderAmt = merchantOrderAmt;
    }

    public String getMerchantOrderDesc() {
        return merchantOrderDesc;
    }

    public void setMerchantOrderDesc(String merchantOrderDesc) {
        this.merchantOrderDesc = merchantOrderDesc;
    }

    public String getTransTimeout() {
        return transTimeout;
    }

    public void setTransTimeout(String transTimeout) {
        this.transTimeout = transTimeout;
    }

    public String getBackAction() {
        return backAction;
    }

    public void setBackAction(String backAction) {
        this.backAction = backAction;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerchantPublicCert() {
        return merchantPublicCert;
    }

    public void setMerchantPublicCert(String merchantPublicCert) {
        this.merchantPublicCert = merchantPublicCert;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }
}
