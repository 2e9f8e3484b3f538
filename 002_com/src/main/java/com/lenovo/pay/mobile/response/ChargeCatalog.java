/*
 * Turns the Items array of a successful reply into ChargeItem objects and keeps count equal to the
 * list size. A failed reply leaves the previous list and count unchanged.
 */
package com.lenovo.pay.mobile.response;

import com.lenovo.pay.mobile.model.ChargeItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** The top-up channels (reply to command 4): "Items", each a {@link ChargeItem}. */
public class ChargeCatalog extends BaseResponse {

    public int count;
    public ArrayList items = new ArrayList();

    public ChargeCatalog() {
        commandId = 32772;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            JSONArray array = body.optJSONArray("Items");
            // Each parse starts a new list, so a successful reply without Items gives an empty
            // list and count 0.
            items = new ArrayList();
            for (int i = 0; array != null && i < array.length(); i++) {
                items.add(ChargeItem.parse(array.getJSONObject(i)));
            }
            count = items.size();
        }
    }

    public ArrayList getItems() {
        return items;
    }

    public void setChargeItems(ArrayList items) {
        this.items = items;
        count = items.size();
    }
}
