/*
 * Queues event 1001 as "package#info" in the shared EventReporter and flushes right away, so it is
 * sent with any events already queued.
 */
package com.lenovo.analytics;

import android.app.Activity;

/** Reports that a game started the SDK: event 1001 with the game's package and the given info. */
public class ActivityReporter {
	public void report(Activity activity, String info) {
		EventReporter.getInstance(activity).report(1001, activity.getPackageName() + "#" + info);
		EventReporter.getInstance(activity).flush();
	}
}
