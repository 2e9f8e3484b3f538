/*
 * Parses one page of fee items. After the envelope, a successful reply must have a body, from
 * which optional paging counters and an elements array are read. Each array entry becomes a
 * FeeItem. Only the total count, the last page number and the element list have getters.
 */
package com.lenovo.pay.response;

import java.util.ArrayList;
import java.util.List;

import com.lenovo.pay.model.FeeItem;

import org.json.JSONArray;
import org.json.JSONException;

public final class PagedFeeItemsResponse extends BaseResponse {
    /**
     * These paging values default to 0 or false when absent; the body value is stored as given,
     * without cross-checking.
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
     * Remains null unless the body has an elements key, so callers must handle null as well as an
     * empty list.
     */
    private List elements = null;

    /* 分页信息 */
    public final int getTotalElements() { return totalElements; }
    public final int getLastPageNumber() { return lastPageNumber; }

    /* 数据列表 */
    public final List getElements() {return elements;}
    
    /**
     * Builds one FeeItem per array entry, in order. An entry that is not an object throws
     * JSONException and abandons the whole list.
     */
    private static List parseElements(JSONArray array) throws JSONException {
        if (array == null) {
            throw new JSONException("JSONArray is null");
        }
        ArrayList list = new ArrayList();
        int size = array.length();
        FeeItem feeItem = null;

        for (int i=0 ; i<size; ++i) {
        	feeItem = new FeeItem();
        	feeItem.fromJson(array.getJSONObject(i));
        	list.add(feeItem);
        }
        return list;
    }
    
    @Override
    public final void parse(String message) throws JSONException {
        super.parse(message);
        // Paging fields are read only when the result code is RESULT_OK.
        if (resultCode == BaseResponse.RESULT_OK) {
            if (body == null) {
                throw new JSONException("body is null");
            }

            // Each counter is optional and read independently, so a body can set, for example,
            // pageNumber without pageSize.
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
            
            // has is true even for a JSON null value, which then makes getJSONArray throw
            // JSONException.
            if (body.has("elements")) {
            	elements = PagedFeeItemsResponse.parseElements(body.getJSONArray("elements"));
            }
        }
    }

}
