/*
 * Flattens a device description into the parameter list format used in request bodies. Callers
 * fill the public fields, either directly or through the three setters, and then call toJsonArray.
 * It appends one {"ParamName","ParamValue"} object for each field that is set, in a fixed order. A
 * string counts as set when it is neither null nor empty, and ramSize counts as set when it is
 * non-zero. Each appended entry also increments paramCount, which getParamCount exposes.
 */
package com.lanmevia.sdk.activity.request;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements Serializable {

    /**
     * Unlike the other strings, this starts as "2" rather than "", so toJsonArray emits an OSType
     * entry unless a caller sets it to null or "".
     */
    public String osType = "2";

    public String osVersion = "";

    public String imsi = "";

    public String smsc = "";

    public String cpId = "";

    public String projectId = "";

    public String storeProjectId = "";

    public String appType = "";

    public String chipType = "";

    public String pixel = "";

    public String isTouchScreen = "";

    public String runTimeEnv = "";

    public String middleWare = "";

    public String wapVersion = "";

    public String simCardNum = "";

    /**
     * Defaults to 0.0, which toJsonArray treats the same as an unset string and leaves out.
     */
    public double ramSize;

    public String clientVersion = "";

    public String terminalType = "";

    public String resolution = "";

    public String model = "";

    public String imei = "";

    public String androidId = "";

    public String macId = "";

    /**
     * Starts at 0 and is only ever incremented inside toJsonArray, once per appended entry. After
     * a single call it therefore equals the returned array's length, and a second call adds that
     * call's entries on top.
     */
    private int paramCount;

    /**
     * Only osType, smsc and clientVersion have setters; every other field is assigned directly
     * through its public declaration.
     */
    public final void setOsType(String s) {
        this.osType = s;
    }

    public final void setSmsc(String s) {
        this.smsc = s;
    }

    public final void setClientVersion(String s) {
        this.clientVersion = s;
    }

    /**
     * Returns the running total built up by toJsonArray, so it reads 0 until toJsonArray has been
     * called.
     */
    public final int getParamCount() {
        return paramCount;
    }

    /**
     * Builds a new array on each call by checking the fields one after another and appending only
     * the populated ones. The JSON key is a fixed name per field, and the array order follows the
     * order of these checks. For example, with osType "2", model "M1" and everything else empty or
     * zero, the result is
     * [{"ParamName":"OSType","ParamValue":"2"},{"ParamName":"Model","ParamValue":"M1"}], and
     * paramCount rises by 2.
     */
    public final JSONArray toJsonArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // The first group of fields is tested with explicit null and "" checks. Both cases skip
        // the entry, so a field that is cleared never appears in the output, not even with an
        // empty value.
        if (this.osType != null && !"".equals(this.osType)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","OSType");
            jsonObject.put("ParamValue",this.osType);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.osVersion != null && !"".equals(this.osVersion)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","OSVersion");
            jsonObject.put("ParamValue",this.osVersion);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.imsi != null && !"".equals(this.imsi)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","IMSI");
            jsonObject.put("ParamValue",this.imsi);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.smsc != null && !"".equals(this.smsc)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","SMSC");
            jsonObject.put("ParamValue",this.smsc);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.cpId != null && !"".equals(this.cpId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","CPID");
            jsonObject.put("ParamValue",this.cpId);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.projectId != null && !"".equals(this.projectId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","ProjectID");
            jsonObject.put("ParamValue",this.projectId);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.storeProjectId != null && !"".equals(this.storeProjectId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","StoreProjectID");
            jsonObject.put("ParamValue",this.storeProjectId);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.appType != null && !"".equals(this.appType)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","AppType");
            jsonObject.put("ParamValue",this.appType);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.chipType != null && !"".equals(this.chipType)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","ChipType");
            jsonObject.put("ParamValue",this.chipType);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.pixel != null && !"".equals(this.pixel)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","Pixel");
            jsonObject.put("ParamValue",this.pixel);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.isTouchScreen != null && !"".equals(this.isTouchScreen)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","IsTouchScreen");
            jsonObject.put("ParamValue",this.isTouchScreen);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.runTimeEnv != null && !"".equals(this.runTimeEnv)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","RunTimeEnv");
            jsonObject.put("ParamValue",this.runTimeEnv);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.middleWare != null && !"".equals(this.middleWare)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","MiddleWare");
            jsonObject.put("ParamValue",this.middleWare);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.wapVersion != null && !"".equals(this.wapVersion)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","WapVersion");
            jsonObject.put("ParamValue",this.wapVersion);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (this.simCardNum != null && !"".equals(this.simCardNum)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","SimCardNum");
            jsonObject.put("ParamValue",this.simCardNum);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        // Any non-zero value passes this check, including negatives. NaN also passes, because NaN
        // != 0.0 is true, and org.json then rejects NaN in put with a JSONException that escapes
        // this method.
        if (this.ramSize != 0.0D) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","RamSize");
            // Stored as a JSON number through put(String, double), unlike every other entry, which
            // carries a string value.
            jsonObject.put("ParamValue",this.ramSize);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        // TextUtils.isEmpty is true for both null and "", so this check matches the explicit tests
        // above. A value made only of spaces is not empty and is still sent.
        if (!TextUtils.isEmpty(clientVersion)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","ClientVersion");
            jsonObject.put("ParamValue",this.clientVersion);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(terminalType)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","TerminalType");
            jsonObject.put("ParamValue",this.terminalType);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(resolution)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","Resolution");
            jsonObject.put("ParamValue",this.resolution);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(model)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","Model");
            jsonObject.put("ParamValue",this.model);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(imei)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","IMEI");
            jsonObject.put("ParamValue",this.imei);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(androidId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","AndroidID");
            jsonObject.put("ParamValue",this.androidId);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(macId)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ParamName","MacID");
            jsonObject.put("ParamValue",this.macId);
            jsonArray.put(jsonObject);
            paramCount++;
        }
        // Can be an empty array when every string is null or "" and ramSize is 0. That can only
        // happen if osType has been cleared, since it defaults to "2".
        return jsonArray;
    }
}
