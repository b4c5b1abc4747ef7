package unnamed;

/**
 * Items of the popup menus of an exam row (quick start, suspended sessions, completed sessions)
 * and of the share popup.
 */
public enum SessionState {
    QUICK_START,
    SUSPENDED,
    COMPLETED,
    SHARE
}
