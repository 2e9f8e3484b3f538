package example;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

import java.util.List;

/** What the tests read of the events that the SDK sent to the analytics stand-in. */
public final class Events {
	private Events() {
	}

	/** The latest event that starts with prefix ("category/action "), or an assertion error naming all events. */
	public static String latest(String prefix) {
		List<String> events = AnalyticsTracker.getInstance().events();
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i).startsWith(prefix)) {
				return events.get(i);
			}
		}
		throw new AssertionError("no " + prefix + " in " + events);
	}
}
