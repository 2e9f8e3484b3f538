package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PayResponse;

/** Pays an order from the balance; sent by PayService.sendRequest it polls a result (tradeNo or txId). */
public class PayRequest extends BaseRequest {

	{
		commandId = 10; // 002\'s command number
	}
	public String orderId;
	public String appId;
	public String pricingId;
	public String feeId;
	public int price;
	public String txId;
	public String tradeNo;
	public String orderInfo;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPricingId(String pricingId) {
		this.pricingId = pricingId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/** The top-up transaction whose result is polled. */
	public void setTxId(String txId) {
		this.txId = txId;
	}

	/** Fills orderInfo, the order in one line, from the fields set. */
	public void prepare() {
		orderInfo = orderId + "&" + pricingId + "&" + feeId + "&" + price;
	}

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return PayResponse.class;
	}

	/** 002's pay requests (each channel fills its own). */
	public String payDesc, userToken, payRequestId, payExtra, bizOrderNo, token, lastRequestId, subject, orderDesc, bindCode, waresDesc, accountToken, productInfo, requestId, desc, feeDesc, merchantId, cardInfo, productName, account, thirdPartyId, tradeInfo, orderNo;
	public int payMode, bankId, payType, channel, channelType, amount, payAmount, timeout, index, type, originalAmount, chargeAmount, balance;
}
