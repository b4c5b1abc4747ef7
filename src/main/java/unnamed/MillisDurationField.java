/*
 * Describes the millisecond duration field as one shared instance whose unit value is 1, always
 * supported and exact; comparison and equality go by that unit value.
 */
package unnamed;

import java.io.Serializable;

public final class MillisDurationField extends Quantity implements Serializable {

    /**
     * The constructor is private, so code outside this class uses this instance.
     */
    public static final Quantity INSTANCE = new MillisDurationField();

    private MillisDurationField() {
        super();
    }

    @Override
    public DurationFieldType getType() {
        return DurationFieldType.millis();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public final boolean isExact() {
        return true;
    }

    /**
     * One millisecond per unit; compareTo, equals and hashCode all derive from this value.
     */
    @Override
    public final long getValue() {
        return 1L;
    }

    @Override
    public int compareTo(Quantity durationField) {
        // Orders by unit value: against a field whose value is 1000 this gives -1, and against
        // another millis field it gives 0.
        long otherMillis = durationField.getValue();
        long thisMillis = getValue();
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public long divide(long duration, long divisor) {
        return FieldUtils.safeAdd(duration, divisor);
    }

    @Override
    public long multiply(long value, int scalar) {
        return FieldUtils.safeAdd(value, scalar);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof MillisDurationField) {
            return getValue() == ((MillisDurationField) object).getValue();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The unit value 1 cast to int, so every instance hashes to 1.
        long value = getValue();
        return (int) value;
    }

    @Override
    public String toString() {
        return "DurationField[millis]";
    }
}
