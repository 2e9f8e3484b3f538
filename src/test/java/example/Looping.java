/*
 * Polls a condition while draining the main looper, so work that background threads post to it
 * runs on the test thread between checks, with a 10 ms sleep per round.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** The tests' wait for the SDK's background threads: runs the main looper meanwhile. */
public final class Looping {
	private Looping() {
	}

	/**
	 * Runs the main looper until done holds, failing after 30 s; with a null done, runs it for
	 * 0.3 s (for replies in flight).
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before each round, so a done that already holds skips the loop
		// and only the final idle runs.
		for (int i = 0; done == null ? i < 30 : !done.call(); i++) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the step that made done true posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
