/*
 * Extends the card top-up request, inheriting transId, card fields and amount, and adds channel,
 * amount and description fields. Its reply parses as OrderResponse rather than ChargeResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.OrderResponse;

/** Places a top-up order with a pay channel (payType): card, Alipay, Tenpay or PayEco. */
public class ChargeRequest extends ShenzhoufuPayRequest {
	/**
	 * Selects the pay channel; the card fields it inherits only matter for card orders.
	 */
	public int payType;
	public int operationType;
	public int chargeAmount;
	public int payAmount;
	public int totalAmount;
	public String accountToken;
	public String merchantAccount;
	public String chargeInfo;
	public String subject;
	public String description;
	public String goodsDesc;
	public String extraData;

	@Override
	public Class<? extends BaseResponse> responseClass() {
		return OrderResponse.class;
	}
}
