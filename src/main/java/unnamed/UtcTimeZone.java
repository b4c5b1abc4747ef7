/*
 * Fixed zone whose id and name key are "UTC" and whose every offset is zero. Both transition
 * methods return their input, meaning no transitions. All instances compare equal, with a hash
 * taken from the id.
 */
package unnamed;

final class UtcTimeZone extends Zone {
	static final Zone INSTANCE = new UtcTimeZone();

	public UtcTimeZone() {
		super("UTC");
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof UtcTimeZone;
	}

	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@Override
	public String getNameKey(long instant) {
		return "UTC";
	}

	@Override
	public int getOffset(long instant) {
		return 0;
	}

	@Override
	public int getStandardOffset(long instant) {
		return 0;
	}

	@Override
	public int getOffsetFromLocal(long instantLocal) {
		return 0;
	}

	@Override
	public boolean isFixed() {
		return true;
	}

	@Override
	public long nextTransition(long instant) {
		return instant;
	}

	@Override
	public long previousTransition(long instant) {
		return instant;
	}
}
