package unnamed;

public abstract class Matcher {
    public abstract boolean isValid();

    public Matcher onFailure(MatchRule next) {
        // Only wraps the matcher and its failure action. Nothing is evaluated until the combined
        // matcher is used.
        return new CombinedMatcher(this, next);
    }
}
