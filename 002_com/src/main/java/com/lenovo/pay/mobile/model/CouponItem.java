/*
 * Reads one coupon from its JSON object. An absent field becomes "", so after parse none of the
 * getters returns null.
 */
package com.lenovo.pay.mobile.model;

import org.json.JSONObject;

/** A coupon the pricing reply offers: its title, description and the code that claims it. */
public final class CouponItem {
    private String title;
    private String description;
    private String actionCode;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getActionCode() {
        return actionCode;
    }

    public static CouponItem parse(JSONObject json) {
        CouponItem item = new CouponItem();
        item.title = json.optString("Title", "");
        item.description = json.optString("Desc", "");
        item.actionCode = json.optString("ActionCode", "");
        return item;
    }
}
