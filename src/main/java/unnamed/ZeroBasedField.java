/*
 * Wraps a date-time field whose range starts at zero and shows its zero as the maximum instead,
 * giving a range of 1 to the wrapped maximum plus one. For example, a wrapped field of 0 to 23
 * reads 1 to 24, with a stored 0 shown as 24. Rounding, remainder, set, leap and range-duration
 * calls go straight to the wrapped field.
 */
package unnamed;

public final class ZeroBasedField extends DelegatingDateTimeField {
    public ZeroBasedField(DateTimeField field, Chronology chronology) {
        super(field, chronology);
        // A wrapped field starting anywhere but zero is rejected at construction.
        if (field.getMinimumValue() != 0) {
            throw new IllegalArgumentException("Wrapped field's minumum value must be zero");
        }
    }

    @Override
    public int get(long instant) {
        int val = getWrappedField().get(instant);
        // With a wrapped 0 to 23 field, a stored 0 reads as 24 and 5 stays 5.
        return val == 0 ? getMaximumValue() : val;
    }

    @Override
    public long add(long instant, int value) {
        int max = getMaximumValue();
        // Amounts outside 1 to the maximum are rejected; with a wrapped 0 to 23 field,
        // add(instant, 24) reaches the wrapped field as add(instant, 0).
        FieldUtils.verifyValueBounds(this, value, 1, max);
        // The maximum value is stored as zero in the wrapped field.
        if (value == max) {
            value = 0;
        }
        return getWrappedField().add(instant, value);
    }

    @Override
    public int getMaximumValue() {
        return getWrappedField().getMaximumValue() + 1;
    }

    @Override
    public long roundCeiling(long instant) {
        return getWrappedField().roundCeiling(instant);
    }

    @Override
    public long remainder(long instant) {
        return getWrappedField().remainder(instant);
    }

    @Override
    public long roundHalfFloor(long instant) {
        return getWrappedField().roundHalfFloor(instant);
    }

    @Override
    public long roundHalfEven(long instant) {
        return getWrappedField().roundHalfEven(instant);
    }

    @Override
    public long roundHalfCeiling(long instant) {
        return getWrappedField().roundHalfCeiling(instant);
    }

    @Override
    public long roundFloor(long instant) {
        return getWrappedField().roundFloor(instant);
    }

    @Override
    public long set(long instant, int value) {
        return getWrappedField().set(instant, value);
    }

    @Override
    public boolean isLeap(long instant) {
        return getWrappedField().isLeap(instant);
    }

    @Override
    public Quantity getRangeDurationField() {
        return getWrappedField().getRangeDurationField();
    }

    @Override
    public int getMinimumValue() {
        return 1;
    }
}
