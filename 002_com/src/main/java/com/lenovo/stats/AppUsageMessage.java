/*
 * Holds one app-usage record and converts it to and from the JSON keys the stats messages use.
 * toJson writes msgtype every time and each other field only when it is set. fromJson reads back
 * only msgtype, appuseseq and begtime. msgType and terminalId are inherited from BaseMessage.
 */
package com.lenovo.stats;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 应用使用消息
 * */
public final class AppUsageMessage extends BaseMessage {
    // 应用使用序列号
    public String appUseSeq;
    // 商品ID
    public String waresId;
    // 开始时间
    public String beginTime;
    // 使用时长
    public int useTime;
    // 应用版本号
    public String appVersion;
    // 渠道ID
    public String channelId;
    // 应用用户ID
    public String appUserId;
    // 网络类型
    public String netType;
    // 基站ID
    public String baseStationId;
    // WIFI ID
    public String wifiId;
    // IMSI
    public String imsi;

    /**
     * The keys do not always match the field names; for example, beginTime is written as begtime.
     * Example: with appVersion "" and useTime 0, neither appversion nor usetime appears, while
     * msgtype is still written.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("msgtype", msgType);

        if (!TextUtils.isEmpty(terminalId)) {
            json.put("terminalid", terminalId);
        }

        if (!TextUtils.isEmpty(appUseSeq)) {
            json.put("appuseseq", appUseSeq);
        }

        if (!TextUtils.isEmpty(waresId)) {
            json.put("waresid", waresId);
        }

        if (!TextUtils.isEmpty(beginTime)) {
            json.put("begtime", beginTime);
        }

        if (useTime > 0) {
            json.put("usetime", useTime);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            json.put("appversion", appVersion);
        }

        if (!TextUtils.isEmpty(channelId)) {
            json.put("channelid", channelId);
        }

        if (!TextUtils.isEmpty(appUserId)) {
            json.put("appuserid", appUserId);
        }

        if (!TextUtils.isEmpty(netType)) {
            json.put("nettype", netType);
        }

        if (!TextUtils.isEmpty(baseStationId)) {
            json.put("basestationid", baseStationId);
        }

        if (!TextUtils.isEmpty(wifiId)) {
            json.put("wifiid", wifiId);
        }

        if (!TextUtils.isEmpty(imsi)) {
            json.put("imsi", imsi);
        }

        return json;
    }

    /**
     * A key that is absent or JSON null leaves its field unchanged. Malformed text or a wrong
     * value type is logged and swallowed. Fields assigned before the failing key keep their new
     * values; for example, a good msgtype followed by a bad begtime still updates msgType.
     */
    public final void fromJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);

            if (!json.isNull("msgtype"))
                msgType = json.getInt("msgtype");

            if (!json.isNull("appuseseq"))
                appUseSeq = json.getString("appuseseq");

            if (!json.isNull("begtime"))
                beginTime = json.getString("begtime");

        } catch (JSONException e) {
            Logger.log(e.toString());
        }
    }

}
