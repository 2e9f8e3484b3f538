/*
 * Parses a configuration parameter reply into a version string, a count and a name-to-value map.
 * After the inherited parse and a success check, it reads each ParamList element into a ParamItem.
 * It then folds those items into paramMap, and toString reports the version and that map. paramNum
 * is stored as sent and is not compared with the number of list entries.
 */
package com.lanmevia.sdk.activity.response;

import com.lanmevia.sdk.activity.request.ParamItem;
import com.lanmevia.sdk.activity.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParamListResponse extends ApiResponse {

    public String cfgVersion;

    public int paramNum;

    /**
     * Stays null when ParamList is absent or empty, so callers of getParamMap must handle null as
     * well as an empty result.
     */
    public HashMap paramMap;

    public final HashMap getParamMap() {
        return this.paramMap;
    }

    public ParamListResponse() {
        this.type = 32772;
    }

    @Override
    public final void parse(String paramString) throws JSONException {
        super.parse(paramString);
        if (code == 0) {
            if (((ApiResponse) this).body == null) {
                throw new ResponseException("body is null");
            }
            // A missing or JSON-null key leaves the field untouched, so cfgVersion can remain null
            // and paramNum can remain 0.
            if (!((ApiResponse) this).body.isNull("CfgVersion"))
                this.cfgVersion = ((ApiResponse) this).body.getString("CfgVersion");
            if (!((ApiResponse) this).body.isNull("ParamNum"))
                this.paramNum = ((ApiResponse) this).body.getInt("ParamNum");
            // If the ParamList key maps to JSON null, has still returns true and getJSONArray
            // throws a JSONException.
            if (((ApiResponse) this).body.has("ParamList")) {
                JSONArray localJSONArray = ((ApiResponse) this).body
                        .getJSONArray("ParamList");
                if (localJSONArray == null)
                    throw new ResponseException("JSONArray is null");
                ArrayList localArrayList = new ArrayList();
                int i = localJSONArray.length();

                for (int j = 0; j < i; ++j) {
                    ParamItem localParamItem = new ParamItem();
                    JSONObject localJSONObject = localJSONArray.getJSONObject(j);
                    if (localJSONObject == null) {
                        throw new ResponseException("JSONObject is null");
                    }
                    // An element without ParamName leaves paramName null, and the item is still
                    // collected.
                    if (!localJSONObject.isNull("ParamName"))
                        localParamItem.paramName = localJSONObject.getString("ParamName");
                    if (!localJSONObject.isNull("ParamValue")) {
                        localParamItem.paramValue = localJSONObject
                                .getString("ParamValue");
                    }
                    // Items are first gathered in array order; that order decides which value
                    // survives when names repeat.
                    localArrayList.add(localParamItem);
                }
                // The map is only created when at least one item was read, so an empty array
                // leaves paramMap null rather than empty.
                if (localArrayList.size() > 0) {
                    this.paramMap = new HashMap();
                    Iterator localIterator = localArrayList.iterator();
                    while (localIterator.hasNext()) {
                        ParamItem localParamItem = (ParamItem) localIterator.next();
                        // A later item with the same name replaces an earlier one. For example,
                        // [{A:1},{A:2}] yields {A=2}. A null paramName becomes a null key, which
                        // HashMap accepts.
                        this.paramMap.put(localParamItem.paramName,
                                localParamItem.paramValue);
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        // The returned string from super.toString() is discarded. This method appends to the
        // inherited sb builder, so its output depends on what the base call left in sb.
        super.toString();
        sb.append(" " + "CfgVersion" + ":" + this.cfgVersion);
        sb.append(" " + "ParamList" + ":" + ToolUtils.mapToString(this.paramMap));
        return sb.toString();
    }
}
