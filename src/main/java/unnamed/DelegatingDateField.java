/*
 * Day-based precise field that forwards value, minimum, per-instant maximum, leap and sub-value
 * queries to a CalendarBase. Only getMaximumValue is answered locally.
 */
package unnamed;

/**
 * Field whose values are computed by the given calendar.
 */
final class DelegatingDateField extends PreciseDurationField {
	private final CalendarBase delegate;
	
	DelegatingDateField(CalendarBase delegate, Quantity unitField) {
		// The duration is fixed to Chronology.days(); unitField is passed to the base class
		// unchanged.
		super(Chronology.days(), unitField);
		this.delegate = delegate;
	}
	
	@Override
	public int get(long calendarDays) {
		return delegate.get(calendarDays);
	}
	
	@Override
	public int getMaximumValue() {
		// Returns a constant instead of asking the delegate.
		return 1;
	}
	
	@Override
	public int getMinimumValue() {
		return delegate.getMinimumValue();
	}
	
	@Override
	public int getMaxValueAt(long calendarDays) {
		return delegate.getMaxValueAt(calendarDays);
	}
	
	@Override
	public Quantity getLeapDurationField() {
		return delegate.getLeapDurationField();
	}
	
	@Override
	protected int getSubValue(long calendarDays, int units) {
		return delegate.getSubValue(calendarDays, units);
	}
	
	@Override
	public boolean isLeap(long calendarDays) {
		return delegate.isLeap(calendarDays);
	}
}
