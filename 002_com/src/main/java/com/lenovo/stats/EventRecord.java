/*
 * An immutable event entry, stamped with its time by whoever creates it. toJson writes eventid and
 * time, and adds info only when info is not null.
 */
package com.lenovo.stats;

import org.json.JSONException;
import org.json.JSONObject;

/** One user event of the cashier: its code, when it happened and an optional detail. */
final class EventRecord {

    final int eventId;
    final long time;
    final String info;

    EventRecord(int eventId, long time, String info) {
        this.eventId = eventId;
        this.time = time;
        this.info = info;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventid", eventId);
        json.put("time", time);
        if (info != null) {
            json.put("info", info);
        }
        return json;
    }
}
