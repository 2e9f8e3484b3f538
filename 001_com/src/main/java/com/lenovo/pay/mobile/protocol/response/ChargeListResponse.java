/*
 * Parses the charge-list reply into one list of ChargeItem objects, kept under two field names
 * with its size under two more, so readers of either name see the same list and count.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.protocol.schema.ChargeItem;

import org.json.JSONObject;

import java.util.ArrayList;

/** The reply to ChargeListRequest: the top-up channels (read under two names each). */
public class ChargeListResponse extends BaseResponse {
	public int total;
	public int count;
	public ArrayList chargeList = new ArrayList();
	/**
	 * Starts as the same object as chargeList; parse and setChargeList reassign both in one
	 * statement so they stay the same object.
	 */
	public ArrayList chargeItemList = chargeList;

	@Override
	public void parse(JSONObject json) throws Exception {
		super.parse(json);
		chargeList = chargeItemList = list(json, "chargeList", ChargeItem.class);
		// Both counts always come from the list size, never from separate JSON values.
		total = count = chargeList.size();
	}

	public ArrayList getChargeList() {
		return chargeList;
	}

	public ArrayList getChargeItems() {
		return chargeList;
	}

	public void setChargeList(ArrayList chargeList) {
		this.chargeList = chargeItemList = chargeList;
		total = count = chargeList.size();
	}
}
