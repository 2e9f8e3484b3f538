/*
 * Packs a batch of event records, with its sequence and ware id, into one JSON message. toJson
 * writes msgtype and terminalid every time and the other fields only when they are set, and
 * toString returns that JSON text.
 */
package com.lenovo.stats;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventBatchMessage extends BaseMessage {

    public String transSeq;

    public String waresId;

    /**
     * -1 marks the count as unset; toJson writes eventnum only when it is above zero.
     */
    public int eventNum = -1; // 事件数目

    /**
     * Raw list whose elements buildEventArray casts to EventRecord; an element of any other type
     * throws ClassCastException there.
     */
    public ArrayList eventList;

    final JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();

        json.put("msgtype", msgType);
        json.put("terminalid", terminalId);

        if (!TextUtils.isEmpty(transSeq)) {
            json.put("transseq", transSeq);
        }

        if (!TextUtils.isEmpty(waresId)) {
            json.put("waresid", waresId);
        }

        if (eventNum > 0) {
            json.put("eventnum", eventNum);
        }

        if (eventList != null && !eventList.isEmpty()) {
            json.put("eventlist", buildEventArray());
        }

        return json;
    }

    private JSONArray buildEventArray() throws JSONException {
        JSONArray array = new JSONArray();

        if (eventList != null) {
            for (EventRecord e : (ArrayList<EventRecord>) eventList) {
                array.put(e.toJson());
            }
        }

        return array;
    }

    /**
     * Returns an empty string, after printing the stack trace, when toJson throws.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
