/*
 * Plain mutable holder for one Alipay order; nothing is validated or formatted here, so callers
 * supply totalFee already as text.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

/** An Alipay order: subject, body, price in yuan ("50.00"), the trade number and the merchant's extra. */
public final class AlipayParams {
    public String subject;
    public String body;
    public String totalFee;
    public String outTradeNo;
    public String extra;
}
