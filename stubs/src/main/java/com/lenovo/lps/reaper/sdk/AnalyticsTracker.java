package com.lenovo.lps.reaper.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.api.ParamMap;

/**
 * Stand-in for the reaper analytics SDK: records each event in this process instead of sending it,
 * so a test or the example can read them ({@link #events()}).
 */
public class AnalyticsTracker {
	private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private boolean initialized;

	public static AnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		initialized = true;
	}

	public void initialize(Context context, String token) {
		initialized = true;
	}

	public boolean isTrackerInitialized() {
		return initialized;
	}

	public void trackEvent(String category, String action, String label, int value, ParamMap params) {
		events.add(category + "/" + action + (params == null ? "" : " " + params));
	}

	public void trackEvent(String category, String action, String label, int value) {
		trackEvent(category, action, label, value, null);
	}

	public void trackThrowable(Throwable t) {
		events.add("throwable/" + t);
	}

	/** Events as "category/action {params}", oldest first. */
	public List<String> events() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}
}
