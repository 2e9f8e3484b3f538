/*
 * Reads the pay reply. The base parse runs first. Then, only when the result code is 0 and a body
 * came, eight Body strings are copied into the public fields. In every other case each field stays
 * null.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Pay: what the channel needs (reply to command 10): the Body fields under their names with a capital first letter. */
public class PayResponse extends BaseResponse {

    public String orderId;
    public String payInfo;
    public String tradeNo;
    public String requestToken;
    public String content;
    public String transId;
    public String payToken;
    public String xml;

    public PayResponse() {
        // 32778 is 0x8000 plus 10, the command number named above; the other reply classes in this
        // package follow the same sum.
        commandId = 32778;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            // The fallback is null, not "", so a key missing from the Body leaves its field null
            // and callers test for null.
            orderId = body.optString("OrderId", null);
            payInfo = body.optString("PayInfo", null);
            tradeNo = body.optString("TradeNo", null);
            requestToken = body.optString("RequestToken", null);
            content = body.optString("Content", null);
            transId = body.optString("TransId", null);
            payToken = body.optString("PayToken", null);
            xml = body.optString("Xml", null);
        }
    }
}
