/*
 * Holds one usage record and converts it to and from JSON. toJson always writes msgtype and adds
 * each other field only when it has a value. fromJson reads back only msgtype, appuseseq and
 * begtime. msgType and terminalId are inherited from BaseRequest, so both directions share them
 * with that class.
 */
package com.lenovo.analytics;

import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsageRecord extends BaseRequest
{
    public String appUseSeq;
    public String waresId;
    public String begTime;
    /**
     * Written to JSON only when greater than 0, so 0 or a negative value leaves usetime out.
     */
    public int useTime;
    public String appVersion;
    public String channelId;
    public String appUserId;
    public String netType;
    public String baseStationId;
    public String wifiId;
    public String imsi;

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject object = new JSONObject();

        object.put("msgtype", msgType);
        // Null or empty strings are omitted rather than written as "", so the receiver sees a
        // missing key. For example, with terminalId empty and only waresId set to "12", the object
        // holds just msgtype and waresid.
        if (!TextUtils.isEmpty(terminalId))
        {
            object.put("terminalid", terminalId);
        }
        if (!TextUtils.isEmpty(appUseSeq))
        {
            object.put("appuseseq", appUseSeq);
        }
        if (!TextUtils.isEmpty(waresId))
        {
            object.put("waresid", waresId);
        }
        if (!TextUtils.isEmpty(begTime))
        {
            object.put("begtime", begTime);
        }
        // Unlike the string fields, this int has no unset state, so 0 is treated as absent.
        if (useTime > 0)
        {
            object.put("usetime", useTime);
        }
        if (!TextUtils.isEmpty(appVersion))
        {
            object.put("appversion", appVersion);
        }
        if (!TextUtils.isEmpty(channelId))
        {
            object.put("channelid", channelId);
        }
        if (!TextUtils.isEmpty(appUserId))
        {
            object.put("appuserid", appUserId);
        }
        if (!TextUtils.isEmpty(netType))
        {
            object.put("nettype", netType);
        }
        if (!TextUtils.isEmpty(baseStationId))
        {
            object.put("basestationid", baseStationId);
        }
        if (!TextUtils.isEmpty(wifiId))
        {
            object.put("wifiid", wifiId);
        }
        if (!TextUtils.isEmpty(imsi))
        {
            object.put("imsi", imsi);
        }

        return object;
    }

    @Override
    public final void fromJson(String jValue)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(jValue);
            //返回消息类型
            if (!jsonObject.isNull("msgtype"))
            {
                // getInt also accepts a numeric string. A non-numeric value throws, which skips
                // appuseseq and begtime.
                msgType = jsonObject.getInt("msgtype");
            }
            if (!jsonObject.isNull("appuseseq"))
            {
                appUseSeq = jsonObject.getString("appuseseq");
            }
            if (!jsonObject.isNull("begtime"))
            {
                begTime = jsonObject.getString("begtime");
            }

        }
        catch (JSONException e)
        {
            Logger.debug(e.toString());
        }
    }
}
