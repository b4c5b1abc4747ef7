/*
 * Declares the contract for a calendar field read from and written to millisecond instants:
 * getting the value or its text, adding, setting, rounding, reporting value ranges and the
 * duration, range and leap fields as Quantity objects.
 */
package unnamed;

import java.util.Locale;

public abstract class DateTimeField {
	public abstract Chronology getChronology();

	public abstract boolean isSupported();

	public abstract int get(long millis);

	public abstract String getAsText(long millis, Locale locale);

	public abstract String getAsShortText(long millis, Locale locale);

	public abstract String getAsText(int fieldValue, Locale locale);

	public abstract String getAsShortText(int fieldValue, Locale locale);

	public abstract long add(long millis, int amount);

	public abstract long set(long millis, int value);

	/**
	 * The default just calls set, so a subclass that does not override it gets exactly the limits
	 * and checks that its set applies.
	 */
	public long setExtended(long millis, int value) {
		return set(millis, value);
	}

	public abstract long setText(long millis, String text, Locale locale);

	public abstract boolean isLeap(long millis);

	public abstract int getMinimumValue();

	public abstract int getMaximumValue();

	public abstract long roundFloor(long millis);

	public abstract long roundCeiling(long millis);

	public abstract long roundHalfFloor(long millis);

	public abstract long roundHalfCeiling(long millis);

	public abstract long roundHalfEven(long millis);

	public abstract String getName();

	public abstract boolean isLenient();

	public abstract Quantity getDurationField();

	public abstract Quantity getRangeDurationField();

	public abstract Quantity getLeapDurationField();

	public abstract int getMaximumTextLength(Locale locale);

	/**
	 * Pairs with roundFloor; the implementation decides what part of the instant counts as the
	 * remainder.
	 */
	public abstract long remainder(long millis);
}
