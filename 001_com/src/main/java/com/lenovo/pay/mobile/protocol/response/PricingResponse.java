/*
 * Holds the pricing reply as scalar fields for the trade, app, user and fee settings, plus four
 * lists filled in parse. After the base class parses the JSON, parse replaces each list with the
 * result of list, typed as PayTypeSchema, FeeInfo, ActionInfo and PresentInfo. The lists start
 * empty, so their getters return a list rather than null before parse runs. Callers read
 * everything through getters or public fields, and only the pay-type list has a setter.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.protocol.model.PresentInfo;
import com.lenovo.pay.mobile.protocol.schema.ActionInfo;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.protocol.schema.PayTypeSchema;

import org.json.JSONObject;

import java.util.ArrayList;

/** The reply to PricingRequest: the trade (none when already bought or free), the result-signing keys, the fee tiers, pay channels, ad banners and gifts. */
public class PricingResponse extends BaseResponse {
	public String transId;
	public String pricingId;
	public String appId;
	public String appKey;
	public String modKey;
	public String userId;
	public int feeType;
	public int actNum;
	public int freeUseCount;
	public String endTime;
	public String appName;
	public String goodsName;
	public String itemName;
	public String itemDescription;
	public String chargeInfo;
	public String orderId;
	public String servicePhone;
	public int syncResp;
	/**
	 * The only list with a setter, so callers can replace it after parsing.
	 */
	private ArrayList payTypeList = new ArrayList();
	private ArrayList feeInfoList = new ArrayList();
	private ArrayList actionList = new ArrayList();
	private ArrayList actPresentList = new ArrayList();

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		payTypeList = list(json, "payTypeList", PayTypeSchema.class);
		feeInfoList = list(json, "feeInfoList", FeeInfo.class);
		actionList = list(json, "actionList", ActionInfo.class);
		actPresentList = list(json, "actPresentList", PresentInfo.class);
	}

	public String getTransId() {
		return transId;
	}

	public String getPricingId() {
		return pricingId;
	}

	public String getAppId() {
		return appId;
	}

	/** The key that signs the result, DES-encrypted with the session key. */
	public String getAppKey() {
		return appKey;
	}

	/** Its modulus, DES-encrypted with the session key. */
	public String getModKey() {
		return modKey;
	}

	public String getUserId() {
		return userId;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getActNum() {
		return actNum;
	}

	public int getFreeUseCount() {
		return freeUseCount;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Returns the live list, so a caller's changes to it show in this reply.
	 */
	public ArrayList getPayTypeList() {
		return payTypeList;
	}

	/**
	 * Replaces the reference, not the contents; the caller's list becomes the one getPayTypeList
	 * returns.
	 */
	public void setPayTypeList(ArrayList payTypeList) {
		this.payTypeList = payTypeList;
	}

	public ArrayList getFeeInfoList() {
		return feeInfoList;
	}

	public ArrayList getActionList() {
		return actionList;
	}

	public ArrayList getActPresentList() {
		return actPresentList;
	}
}
