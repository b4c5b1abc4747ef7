/*
 * Wraps another Zone and memoizes its name key and offsets in a fixed-size, direct-mapped array of
 * chains. Each chain covers one block of instants that share the same upper 32 bits, which is 2^32
 * ms or about 49.7 days. A lookup maps an instant to its block's slot and rebuilds the chain if
 * the slot is empty or holds another block. It then walks to the last entry starting at or before
 * the instant and returns that entry's value, fetched lazily from the wrapped zone. Transition
 * queries, equality and hashing go straight to the wrapped zone.
 */
package unnamed;

public class CachedTimeZone extends Zone {
	/**
	 * Slot count minus one; the slot count is a power of two, so key & cacheMask picks a slot
	 * without division.
	 */
	private static final int cacheMask;
	private final Zone zone;
	private final transient ZoneInfoEntry[] cache = new ZoneInfoEntry[cacheMask + 1];

	static {
		Integer integer = null;

		// A SecurityException while reading the property leaves integer null, so the default of
		// 512 slots is kept.
		try {
			integer = Integer.getInteger("org.joda.time.tz.CachedDateTimeZone.size");
		} catch (SecurityException ex) {
		}

		int size = 512;

		if (integer == null) {
			size = 512;
		} else {
			// Rounds the requested size up to a power of two by counting the bits of size - 1: 500
			// gives 499, nine shifts, so 512; 513 gives 512, ten shifts, so 1024; a request of 1
			// or less leaves bits at 0 and a single slot.
			int tempSize = integer.intValue() - 1;

			int bits;

			for (bits = 0; tempSize > 0; ++bits) {
				tempSize >>= 1;
			}

			size = 1 << bits;
		}

		cacheMask = size - 1;
	}

	private CachedTimeZone(Zone zone) {
		super(zone.getId());
		this.zone = zone;
	}

	/**
	 * Returns an existing CachedTimeZone unchanged, so a zone is never wrapped twice.
	 */
	public static CachedTimeZone of(Zone zone) {
		if (zone instanceof CachedTimeZone) {
			return (CachedTimeZone)zone;
		} else {
			return new CachedTimeZone(zone);
		}
	}

	private ZoneInfoEntry createInfoChain(long instant) {
		// Clearing the low 32 bits gives the block's first millisecond; setting them all below
		// gives its last.
		long start = instant & -4294967296L;

		ZoneInfoEntry firstEntry = new ZoneInfoEntry(this.zone, start);

		long end = start | 4294967295L;

		// The update step moves start to the transition just found; the loop ends when
		// nextTransition returns its input (no further transition) or a transition past the block,
		// leaving entries in ascending start order.
		for (ZoneInfoEntry entry = firstEntry; true; start = instant) {
			instant = this.zone.nextTransition(start);
			if (instant == start || instant > end) {
				break;
			}

			entry = entry.next = new ZoneInfoEntry(this.zone, instant);
		}

		return firstEntry;
	}

	private ZoneInfoEntry getInfo(long millis) {
		int key = (int) (millis >> 32);

		ZoneInfoEntry[] cache = this.cache;
		int index = key & cacheMask;
		ZoneInfoEntry firstInfo = cache[index];

		// Two blocks that map to the same slot evict each other; the chain is rebuilt whenever the
		// stored head belongs to another block.
		if (firstInfo == null || (int)(firstInfo.millisStart >> 32) != key) {
			firstInfo = this.createInfoChain(millis);
			cache[index] = firstInfo;
		}

		return firstInfo;
	}

	@Override
	public String getNameKey(long instant) {
		return this.getInfo(instant).getNameKey(instant);
	}

	@Override
	public int getOffset(long instant) {
		return this.getInfo(instant).getOffset(instant);
	}

	@Override
	public int getOffsetFromLocal(long instantLocal) {
		return this.getInfo(instantLocal).getStandardOffset(instantLocal);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof CachedTimeZone) {
			// Equality follows the wrapped zones, matching hashCode, which also uses the wrapped
			// zone's hash.
			return this.zone.equals(((CachedTimeZone) obj).zone);
		}

		return false;
	}

	@Override
	public boolean isFixed() {
		return this.zone.isFixed();
	}

	@Override
	public long nextTransition(long t) {
		return this.zone.nextTransition(t);
	}

	@Override
	public long previousTransition(long t) {
		return this.zone.previousTransition(t);
	}

	@Override
	public int hashCode() {
		return this.zone.hashCode();
	}

	/**
	 * One chain link, holding the values in effect from millisStart until the next link's start;
	 * next is null on a block's last link.
	 */
	private static final class ZoneInfoEntry {
		public final Zone zone;
		public final long millisStart;
		private String nameKey;
		/**
		 * Integer.MIN_VALUE marks an offset not yet fetched, as null does for nameKey.
		 */
		private int offset = Integer.MIN_VALUE;
		private int standardOffset = Integer.MIN_VALUE;
		ZoneInfoEntry next;

		ZoneInfoEntry(Zone zone, long millisStart) {
			this.millisStart = millisStart;
			this.zone = zone;
		}

		public String getNameKey(long millis) {
			ZoneInfoEntry next = this.next;

			// Recurses along the chain until the next link starts after millis, so the answer
			// comes from the latest link starting at or before it.
			if (next != null && millis >= next.millisStart) {
				return next.getNameKey(millis);
			}

			if (this.nameKey == null) {
				// Fetched once from the wrapped zone at the link's start and reused for every
				// instant in the link's span.
				this.nameKey = this.zone.getNameKey(this.millisStart);
			}

			return this.nameKey;
		}

		public int getOffset(long millis) {
			ZoneInfoEntry next = this.next;
			if (next != null && millis >= next.millisStart) {
				return next.getOffset(millis);
			}

			if (this.offset == Integer.MIN_VALUE) {
				this.offset = this.zone.getOffset(this.millisStart);
			}

			return this.offset;
		}

		public int getStandardOffset(long millis) {
			ZoneInfoEntry next = this.next;

			if (next != null && millis >= next.millisStart) {
				return next.getStandardOffset(millis);
			}

			if (this.standardOffset == Integer.MIN_VALUE) {
				this.standardOffset = this.zone.getOffsetFromLocal(this.millisStart);
			}

			return this.standardOffset;
		}
	}
}
