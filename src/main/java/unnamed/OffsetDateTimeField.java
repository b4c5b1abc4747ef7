package unnamed;

/**
 * DateTimeField that offsets another field by a set value. The bounds are
 * clamped to the value range of the wrapped field plus the offset.
 */
public class OffsetDateTimeField extends DelegatingDateTimeField {

    /** The amount to offset by */
    private final int iOffset;
    /** The lower bound */
    private final int iMin;
    /** The upper bound */
    private final int iMax;

    /**
     * Constructor.
     * 
     * @param field the base field
     * @param offset the offset value to add
     */
    public OffsetDateTimeField(DateTimeField field, int offset) {
        // A null field gets a null chronology here. Construction still fails, because the main
        // constructor dereferences field.
        this(field, field == null ? null : field.getChronology(), offset);
    }

    /**
     * Constructor.
     * 
     * @param field the base field
     * @param offset the offset value to add
     */
    public OffsetDateTimeField(DateTimeField field, Chronology chronology, int offset) {
        // Bounds default to the full int range.
        this(field, chronology, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Constructor.
     * 
     * @param field the base field
     * @param offset the offset value to add
     * @param minValue the lower bound for the field
     * @param maxValue the upper bound for the field
     * @throws IllegalArgumentException if the offset is zero
     */
    public OffsetDateTimeField(DateTimeField field, Chronology chronology, 
            int offset, int minValue, int maxValue) {
        super(field, chronology);
        // A zero offset is rejected.
        if (offset == 0) {
            throw new IllegalArgumentException("The offset cannot be zero");
        }
        this.iOffset = offset;
        if (minValue < field.getMaximumValue() + offset) {
            this.iMin = field.getMaximumValue() + offset;
        } else {
            this.iMin = minValue;
        }
        if (maxValue > field.getMinimumValue() + offset) {
            this.iMax = field.getMinimumValue() + offset;
        } else {
            this.iMax = maxValue;
        }
    }

    /**
     * Returns the wrapped field's value plus the offset.
     * 
     * @param instant the milliseconds from 1970-01-01T00:00:00Z
     * @return the current field value plus the offset
     */
    @Override
    public int get(long instant) {
        // Example: the wrapped field reads 5 and the offset is 1, so this returns 6.
        return super.get(instant) + iOffset;
    }

    /**
     * Verifies the value against the bounds and passes it, minus the offset,
     * to the wrapped field.
     * 
     * @param instant the milliseconds from 1970-01-01T00:00:00Z
     * @param value the offset value
     * @return the updated milliseconds
     */
    @Override
    public long add(long instant, int value) {
        FieldUtils.verifyValueBounds(this, value, iMin, iMax);
        return super.add(instant, (value - iOffset));
    }

    @Override
    public int getMinimumValue() {
        return iMax;
    }

    @Override
    public int getMaximumValue() {
        return iMin;
    }

    @Override
    public long remainder(long instant) {
        // Remainder and rounding delegate unchanged because a fixed offset shifts values but not
        // where unit boundaries fall in time.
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

    /**
     * Delegates to the wrapped field and verifies the resulting offset value
     * against the bounds.
     * 
     * @param instant the milliseconds from 1970-01-01T00:00:00Z
     * @param value the value
     * @return the updated milliseconds
     */
    @Override
    public long set(long instant, int value) {
        long result = super.set(instant, value);
        FieldUtils.verifyValueBounds(this, get(result), iMin, iMax);
        return result;
    }

    @Override
    public long roundFloor(long instant) {
        return getWrappedField().roundFloor(instant);
    }

    @Override
    public long roundCeiling(long instant) {
        return getWrappedField().roundCeiling(instant);
    }

    @Override
    public boolean isLeap(long instant) {
        // Leap status comes from the wrapped field; the offset does not affect it.
        return getWrappedField().isLeap(instant);
    }

    /**
     * Gets the range duration field of the wrapped field.
     */
    @Override
    public Quantity getRangeDurationField() {
        // The range is the wrapped field's. The offset changes values, not durations.
        return getWrappedField().getRangeDurationField();
    }

}
