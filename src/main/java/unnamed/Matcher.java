package unnamed;

public abstract class Matcher {
    public abstract boolean matches2();

    public Matcher and(MatchRule next) {
        // Only wraps both matchers. Nothing is evaluated until the combined matcher is used.
        return new CombinedMatcher(this, next);
    }
}
