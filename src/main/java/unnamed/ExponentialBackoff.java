package unnamed;

/**
 * The provider that calculates the delay before the next attempt is carried out.
 *
 */
public class ExponentialBackoff implements DelayProvider {
    private final long initialDelayMillis;
    private final int multiplier;

    /**
     * Creates a new instance of {@code ExponentialBackoff}.
     *
     * @param initialDelayMillis the initial retry delay in milliseconds.
     * @param multiplier         the delay multiplier.
     */
    public ExponentialBackoff(long initialDelayMillis, int multiplier) {
        this.initialDelayMillis = initialDelayMillis;
        this.multiplier = multiplier;
    }

    /**
     * Returns the time delay that must elapse before the next try.
     *
     * @param attemptCount the current attempt count.
     * @return the delay before the next attempt in milliseconds.
     */
    @Override
    public long getDelayMillis(int attemptCount) {
        // Grows as initialDelayMillis times multiplier to the attemptCount power, e.g. 500 and 2
        // give 500, 1000, 2000 for attempts 0, 1, 2. Very large results clamp to Long.MAX_VALUE
        // through the cast.
        return (long) (initialDelayMillis * Math.pow(multiplier, attemptCount));
    }
}
