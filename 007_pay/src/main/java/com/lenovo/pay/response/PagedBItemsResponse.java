/*
 * Extends BaseResponse's parse. After the base class sets resultCode and body, it reads the paging
 * numbers and turns each element object into a ChargeRecord. A failed result or a null body leaves
 * all the defaults.
 */
package com.lenovo.pay.response;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import com.lenovo.pay.model.ChargeRecord;

import org.json.JSONArray;

/**
 * One page of the user's V-coin charge records, parsed like PagedOrderResultsResponse: missing
 * paging fields stay 0, and the element list is empty without an elements key.
 */
public final class PagedBItemsResponse extends BaseResponse {
    private int totalElements;
    private int lastPageNumber;
    /**
     * Raw list of ChargeRecord objects. It starts empty and is only appended to, so each call of
     * parse adds its elements.
     */
    private List elements = new ArrayList();

    public final int getTotalElements() { return totalElements; }
    public final int getLastPageNumber() { return lastPageNumber; }
    public final List getElements() { return elements; }

    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        if (resultCode == BaseResponse.RESULT_OK && body != null) {
            // isNull is true for both a missing key and a JSON null, so either one leaves the
            // field at 0.
            if (!body.isNull("totalElements")) {
                totalElements = body.getInt("totalElements");
            }
            if (!body.isNull("lastPageNumber")) {
                lastPageNumber = body.getInt("lastPageNumber");
            }
            if (body.has("elements")) {
                // getJSONArray throws JSONException when the value is not an array, and that
                // exception propagates out of parse.
                JSONArray array = body.getJSONArray("elements");
                for (int i = 0; i < array.length(); i++) {
                    elements.add(new ChargeRecord().fromJson(array.getJSONObject(i)));
                }
            }
        }
    }
}
