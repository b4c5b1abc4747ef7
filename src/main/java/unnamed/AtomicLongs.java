package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class AtomicLongs {
	private AtomicLongs() {
		throw new IllegalStateException("No instances!");
	}
	
	/**
	 * Adds the distance to the referenced AtomicLong or caps it at Long.MAX_VALUE
	 * and returns the old value.
	 */
	public static <T> long getAndAddCapped(AtomicLongFieldUpdater<T> updater, T holder, long distance) {
		// If another thread changed the value between the read and compareAndSet, the loop rereads
		// and retries.
		for (;;) {
			long u = updater.get(holder);
			
			long c = u + distance;
			// distance is expected to be non-negative. For example, Long.MAX_VALUE - 1 + 5 wraps
			// negative and is clamped to Long.MAX_VALUE.
			if (c < 0) { // add overflow
				c = Long.MAX_VALUE;
			}
			
			if (updater.compareAndSet(holder, u, c)) {
				return u;
			}
		}
	}
	
	/**
	 * Adds the distance to the referenced AtomicLong or caps it at Long.MAX_VALUE
	 * and returns the old value.
	 */
	public static long getAndAddCapped(AtomicLong updater, long distance) {
		// Same as the field-updater version, applied directly to an AtomicLong.
		for (;;) {
			long u = updater.get();
			
			long c = u + distance;
			if (c < 0) { // add overflow
				c = Long.MAX_VALUE;
			}
			
			if (updater.compareAndSet(u, c)) {
				return u;
			}
		}
	}
}
