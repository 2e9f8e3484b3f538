/*
 * Builds the body of a trade record query with a date range, a pay type filter and paging. Every
 * field, authName included, is written on each call. Unset strings stay null and unset ints go out
 * as 0.
 */
package com.lenovo.pay.request;

import org.json.JSONException;

import org.json.JSONObject;

// 交易记录查询请求
public final class TradeRecordRequest extends BaseRequest {
    private String beginDate;
    private String endDate;
    private int payType;
    private int curPage;
    private int pageSize;

    public final void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    
    public final void setEndDate(String endDate) {
	this.endDate = endDate;
    }

    //全部支付方式payType=-1
    public final void resetPayType(){
	// payType starts at 0, and this is the only method in the class that changes it.
	this.payType = -1;
    }

    public final void setCurPage(int curPage) {
	this.curPage = curPage;
    }

    public final void setPageSize(int pageSize) {
	this.pageSize = pageSize;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
	JSONObject json = new JSONObject();
	json.put("authName",authName);
	json.put("beginDate",beginDate);
	json.put("endDate",endDate);
	json.put("payType",payType);
	json.put("curPage",curPage);
	json.put("pageSize",pageSize);

	return json;
    }
}
