package unnamed;

/**
 * A strategy for determining and triggering file rollover.
 */
public interface RollingFilePolicy {

    /**
     * Implementations decide when the current file is rolled over.
     */
    boolean rollFileOver();

    void cancelTimeBasedFileRollOver();
}
