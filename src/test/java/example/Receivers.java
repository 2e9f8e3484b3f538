package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** What the tests read of the receivers that the SDK registered. */
public final class Receivers {
	private Receivers() {
	}

	/** Whether a receiver for action is registered not exported, so only this app's broadcasts reach it. */
	public static boolean notExported(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(r -> r.intentFilter.hasAction(action) && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
	}
}
