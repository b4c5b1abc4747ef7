/*
 * Abstract comparable amount with a long value, sign and zero tests, a DurationFieldType unit, and
 * long arithmetic operations.
 */
package unnamed;

public abstract class Quantity implements Comparable<Quantity> {
    public abstract long getValue();

    public abstract boolean isNegative();

    public abstract boolean isZero();

    public abstract long divide(long param1, long param2);

    public abstract DurationFieldType getUnit();

    public abstract long multiply(long param1, int param2);
}
