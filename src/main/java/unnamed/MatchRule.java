package unnamed;

/**
 * Runs when the matcher it is attached to does not match, e.g. to show an error message.
 */
public interface MatchRule {
    void onFailure();
}
