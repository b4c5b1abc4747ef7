package unnamed;

/**
 * The Priority of an object that implements {@link DelegateAware}
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    /**
     * Sorts higher priority first: the result is positive when object1 ranks below object2.
     * Objects without a priority count as NORMAL.
     */
    static <Y> int comparePriority(DelegateAware object1, Y object2) {
        Priority object2Priority = object2 instanceof DelegateAware ? ((DelegateAware) object2).getPriority() : Priority.NORMAL;
        return object2Priority.ordinal() - object1.getPriority().ordinal();
    }
}
