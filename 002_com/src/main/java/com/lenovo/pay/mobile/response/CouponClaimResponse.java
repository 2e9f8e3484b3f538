/*
 * After the shared header parse, takes the balance and gift amount from a successful reply's body.
 * Both stay 0 otherwise, so check resultCode first.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** Coupon claim (reply to command 15): the Body fields under their names with a capital first letter. */
public class CouponClaimResponse extends BaseResponse {

    public int balance;
    public int giftAmount;

    public CouponClaimResponse() {
        commandId = 32783;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            balance = body.optInt("Balance");
            giftAmount = body.optInt("GiftAmount");
        }
    }

    public int getBalance() {
        return balance;
    }

    public int getGiftAmount() {
        return giftAmount;
    }
}
