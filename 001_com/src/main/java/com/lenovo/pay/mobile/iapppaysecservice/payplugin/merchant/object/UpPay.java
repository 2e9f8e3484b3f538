/*
 * A plain bean that MerchantHandler passes to XmlTool as the plugin's request and gets back as the
 * reply. The request fields are filled through the setters. The getters read the merchant name,
 * sign, amount and respCode. Most fields have only a setter. respCode has only a getter, so only a
 * parsed reply carries it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object;

/** The PayEco order (application "UpPay.Req") and its reply ("UpPay.Rsp"). */
public class UpPay extends MerchantObject {
	/**
	 * MerchantHandler always sets this to "UpPay.Req".
	 */
	private String application;
	private String merchantName;
	private String merchantId;
	private String merchantOrderTime;
	private String merchantOrderId;
	private String merchantOrderAmt;
	private String merchantOrderDesc;
	private String transTimeout;
	/**
	 * The broadcast action the plugin replies to; MerchantHandler sets the action its receiver
	 * listens for.
	 */
	private String backAction;
	private String connectType;
	private String sign;
	private String merchantPublicCert;
	/**
	 * Read by the receiver to choose success ("0000"), "0002" or failure; null on an order built
	 * in code.
	 */
	private String respCode;

	public void setApplication(String application) {
		this.application = application;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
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

	public void setMerchantOrderDesc(String merchantOrderDesc) {
		this.merchantOrderDesc = merchantOrderDesc;
	}

	public void setTransTimeout(String transTimeout) {
		this.transTimeout = transTimeout;
	}

	public void setBackAction(String backAction) {
		this.backAction = backAction;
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

	public void setMerchantPublicCert(String merchantPublicCert) {
		this.merchantPublicCert = merchantPublicCert;
	}

	public String getRespCode() {
		return respCode;
	}
}
