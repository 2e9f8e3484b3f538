/*
 * Parses one page of order results. It follows the same steps as the fee-item page: the envelope
 * first, then a required body on success, optional paging counters, and an elements array turned
 * into OrderResult objects. Only the total count, the last page number and the elements are
 * exposed.
 */
package com.lenovo.pay.response;

import java.util.ArrayList;
import java.util.List;

import com.lenovo.pay.model.OrderResult;

import org.json.JSONArray;
import org.json.JSONException;

public final class PagedOrderResultsResponse extends BaseResponse {
    /**
     * Paging values keep their defaults of 0 or false when the body omits them.
     */
    private int elementsSize;
    private int totalElements;
    private boolean firstPage;
    private boolean lastPage;
    private int pageSize;
    private int pageNumber;
    private int previousPageNumber;
    private int nextPageNumber;
    private int lastPageNumber;
    private int thisPageFirstElementNumber;
    private int thisPageLastElementNumber;
    /**
     * Null until a body with an elements key has been parsed.
     */
    private List elements = null;

    /* 分页信息 */
    public final int getTotalElements() { return totalElements; }
    public final int getLastPageNumber() { return lastPageNumber; }

    /* 数据列表 */
    public final List getElements() {return elements;}
    
    /**
     * Creates one OrderResult per entry, keeping array order. A non-object entry throws
     * JSONException.
     */
    private static List parseElements(JSONArray array) throws JSONException {
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int size = array.length();
        OrderResult feeItem = null;

        for (int i=0 ; i<size; ++i) {
        	feeItem = new OrderResult();
        	feeItem.fromJson(array.getJSONObject(i));
        	list.add(feeItem);
        }
        return list;
    }
    
    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        // A non-OK result code skips every body field below, leaving the defaults.
        if (resultCode == BaseResponse.RESULT_OK) {
            if (body == null) {
                throw new JSONException("body is null");
            }

            // Each counter is read only when present and non-null; the values are not compared
            // with one another.
            if (!body.isNull("elementsSize")) {
            	elementsSize = body.getInt("elementsSize");
            }
            
            if (!body.isNull("totalElements")) {
            	totalElements = body.getInt("totalElements");
            }
            
            if (!body.isNull("firstPage")) {
            	firstPage = body.getBoolean("firstPage");
           }
            
            if (!body.isNull("lastPage")) {
            	lastPage = body.getBoolean("lastPage");
           }
            
            if (!body.isNull("pageSize")) {
            	pageSize = body.getInt("pageSize");
           }
            
            if (!body.isNull("pageNumber")) {
            	pageNumber = body.getInt("pageNumber");
           }
            
            if (!body.isNull("previousPageNumber")) {
            	previousPageNumber = body.getInt("previousPageNumber");
            }
            
            if (!body.isNull("nextPageNumber")) {
            	nextPageNumber = body.getInt("nextPageNumber");
            }
            
            if (!body.isNull("lastPageNumber")) {
            	lastPageNumber = body.getInt("lastPageNumber");
            }
            
            if (!body.isNull("thisPageFirstElementNumber")) {
            	thisPageFirstElementNumber = body.getInt("thisPageFirstElementNumber");
            }
            
            if (!body.isNull("thisPageLastElementNumber")) {
            	thisPageLastElementNumber = body.getInt("thisPageLastElementNumber");
            }
            
            // A present but null elements value causes getJSONArray to throw JSONException.
            if (body.has("elements")) {
            	elements = PagedOrderResultsResponse.parseElements(body.getJSONArray("elements"));
            }
        }
    }

}
