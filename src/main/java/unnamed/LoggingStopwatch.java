/*
 * Measures the elapsed real time between start and stop and logs it at verbose level; it does
 * nothing when verbose logging is off for the tag.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public class LoggingStopwatch {
	private final String label;
	private final String tag;
	private long startTime;
	private long elapsedTime;
	// true when verbose logging is off for the tag
	private final boolean loggable;

	public LoggingStopwatch(String label, String tag) {
		this.label = label;
		this.tag = tag;
		loggable = !Log.isLoggable(tag, Log.VERBOSE);
	}

	private void logElapsed() {
		Log.v(tag, label + ": " + elapsedTime + "ms");
	}

	public synchronized void start() {
		if (loggable) {
			return;
		}
		startTime = SystemClock.elapsedRealtime();
		elapsedTime = 0L;
	}

	public synchronized void stop() {
		if (loggable) {
			return;
		}

		// Ignore if already stopped.
		if (elapsedTime != 0) {
			return;
		}

		// elapsedRealtime keeps counting through deep sleep and is not affected by wall-clock
		// changes.
		elapsedTime = SystemClock.elapsedRealtime() - startTime;
		logElapsed();
	}
}
