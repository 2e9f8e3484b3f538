/*
 * Buffers event records in memory and sends them as a batch. addEvent, addEventWithInfo and report
 * stamp each id with the current time into a shared list, and setAppId and setTransSign tag the
 * batch. uploadEvents moves the list into a message of type 4 and posts it from a background
 * thread. The single instance from getInstance owns the list, and readConfig decides whether
 * batches are sent or dropped.
 */
package com.lenovo.stats;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Collects the cashier's user events (the codes 1101, 2301, ... the pages add) and sends them as one
 * batch to the stats server at the end of a payment, tagged with the transaction and the app.
 */
public final class EventReporter {

    private static final String EVENTS_URL = "https://stats.example:6881/";
    private static EventReporter instance;
    private static boolean enabled = true;

    private final Context context;
    private final ArrayList events = new ArrayList();
    private String appId = "";
    private String transSign = "";

    private EventReporter(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // the activity that created it.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    /** Reporting follows the server's "event_switch" setting (on unless it says "0"). */
    public static void readConfig(Context context) {
        // Only the exact value "0" turns reporting off; a missing key reads as "1".
        enabled = !"0".equals(context.getSharedPreferences("pay_default", Context.MODE_PRIVATE).getString("event_switch", "1"));
    }

    public synchronized void addEvent(int eventId) {
        addEventWithInfo(eventId, null);
    }

    public synchronized void addEventWithInfo(int eventId, String info) {
        events.add(new EventRecord(eventId, System.currentTimeMillis(), info));
    }

    public void report(int eventId, String info) {
        addEventWithInfo(eventId, info);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTransSign(String transSign) {
        this.transSign = transSign;
    }

    synchronized int pendingCount() {
        return events.size();
    }

    /** Sends what was collected in the background and starts a new batch. */
    public synchronized void uploadEvents() {
        // The batch is copied and the list cleared before the switch is checked, so with reporting
        // off each call discards what was collected.
        if (events.isEmpty()) {
            return;
        }
        final EventBatchMessage msg = new EventBatchMessage();
        msg.msgType = 4;
        msg.terminalId = DeviceUtil.getDeviceUid(context);
        msg.transSeq = transSign;
        msg.waresId = appId;
        msg.eventNum = events.size();
        msg.eventList = new ArrayList(events);
        events.clear();
        if (!enabled) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // The pay server system property, when set, replaces the base address. A
                    // failed send is only logged, and the events are not restored to the list.
                    URL url = new URL(System.getProperty("lenovo.pay.server", EVENTS_URL) + "events");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    OutputStream out = conn.getOutputStream();
                    out.write(msg.toString().getBytes("UTF-8"));
                    out.close();
                    Logger.log("events sent: " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.log("events not sent: " + e);
                }
            }
        }.start();
    }
}
