package unnamed;

/**
 * A matcher with a failure action: the action runs each time the wrapped matcher fails.
 */
public class CombinedMatcher extends Matcher {

    private final Matcher matcher;
    private final MatchRule rule;

    public CombinedMatcher(Matcher matcher, MatchRule rule) {
        this.matcher = matcher;
        this.rule = rule;
    }

    @Override
    public boolean isValid() {
        boolean valid = matcher.isValid();
        if (!valid) {
            rule.onFailure();
        }
        return valid;
    }
}
