/*
 * Builds one top-up channel from its JSON object, with defaults for absent fields. The two ints
 * are exposed through getters as well as fields.
 */
package com.lenovo.pay.mobile.model;

import org.json.JSONObject;

/** A top-up channel of the charge list: its pay type, name, coin rate and the channel's account info. */
public final class ChargeItem {
    public int type;
    public int subType;
    public String name;
    /** What one yuan of this channel buys, as a decimal ("1.0"). */
    public String price;
    public String info;

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public static ChargeItem parse(JSONObject json) {
        ChargeItem item = new ChargeItem();
        item.type = json.optInt("Type");
        // SubType falls back to Type, so an item that lacks SubType acts as its own sub type.
        item.subType = json.optInt("SubType", item.type);
        item.name = json.optString("Name", "");
        item.price = json.optString("Price", "1");
        // Info is null, not "", when it is absent or JSON null.
        item.info = json.isNull("Info") ? null : json.optString("Info");
        return item;
    }
}
