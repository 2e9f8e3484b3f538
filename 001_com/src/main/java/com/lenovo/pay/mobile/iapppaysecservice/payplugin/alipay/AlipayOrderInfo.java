/*
 * Public fields, filled and read directly, with no checks or conversion in this class.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

/** A top-up order for Alipay: what is bought, its amount in yuan ("12.00") and the trade. */
public class AlipayOrderInfo {
	public String subject;
	public String body;
	public String detail;
	public String remark;
	public String totalFee;
	public String outTradeNo;
}
