/*
 * Collects analytics events in memory and sends them in batches. report keeps each one as an {id,
 * value} pair under the instance lock, and pending lists that queue as text. flush takes and
 * clears the queue, wraps it with the terminal id and the current wares id and transaction
 * sequence, and POSTs the JSON on a new thread. Set the wares id and sequence before flush so they
 * go with that batch.
 */
package com.lenovo.analytics;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's event ids (1101 start, 1104 failures as "step#code", 15xx-17xx card and top-up
 * steps, 19xx-21xx plugins) with their values, kept until flush POSTs them as one batch to the
 * stats server ("events" under the setting lenovo.pay.server).
 */
public class EventReporter {
	/**
	 * Base URL used when the system property lenovo.pay.server is unset; "events" is appended
	 * directly, so it must end in a slash.
	 */
	private static final String STATS_SERVER = "https://stats.example:6881/";
	private static EventReporter instance;
	private final Context context;
	private final List<String[]> events = new ArrayList<String[]>();
	private String waresId = "";
	private String transSeq = "";

	private EventReporter(Context context) {
		// Only the application context is kept, so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null)
			instance = new EventReporter(context);
		return instance;
	}

	public synchronized void report(int id, String value) {
		// A null value is stored as "", so flush always writes a value key.
		events.add(new String[] { String.valueOf(id), value == null ? "" : value });
		Logger.debug("event " + id + " " + value);
	}

	public void report(int id) {
		report(id, "");
	}

	public void reportWithCode(int id, String code) {
		report(id, code);
	}

	public void reportEvent(int id, String value) {
		report(id, value);
	}

	public void onEventWithValue(int id, String value) {
		report(id, value);
	}

	public void onEvent(int id) {
		report(id, "");
	}

	public void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	/** The events not sent yet, as "id#value". */
	public synchronized List<String> pending() {
		List<String> list = new ArrayList<String>();
		for (String[] e : events)
			list.add(e[0] + "#" + e[1]);
		return list;
	}

	/** Sends the kept events in the background and forgets them. */
	public void flush() {
		final JSONObject batch = new JSONObject();
		try {
			JSONArray a = new JSONArray();
			// report takes the same lock, so no event can arrive between the copy and the clear
			// and be lost or sent twice.
			synchronized (this) {
				for (String[] e : events)
					a.put(new JSONObject().put("id", Integer.parseInt(e[0])).put("value", e[1]));
				events.clear();
			}
			batch.put("terminalid", AppUtils.getTerminalId(context)).put("waresid", waresId)
					.put("transseq", transSeq).put("events", a);
		} catch (Exception e) {
			Logger.error("EventReporter: " + e);
			return;
		}
		// The list is already cleared, so a failed send drops these events; the outcome is only
		// logged.
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(
							System.getProperty("lenovo.pay.server", STATS_SERVER) + "events").openConnection();
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(batch.toString().getBytes("UTF-8"));
					out.close();
					Logger.debug("events sent: " + c.getResponseCode());
				} catch (Exception e) {
					Logger.debug("events not sent: " + e);
				}
			}
		}).start();
	}
}
