/*
 * Immutable pair of two strings, with two concrete subclasses that differ only in type.
 */
package unnamed;

/**
 * The class is abstract, so only a subclass such as PrimaryPair or SecondaryPair can be
 * instantiated.
 */
public abstract class StringPair {
  private final String first;
  private final String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public String getSecond() {
    return second;
  }

  public String getFirst() {
    return first;
  }

  /**
   * Adds no behavior. The separate type only lets callers distinguish primary pairs from secondary
   * ones.
   */
  public static class PrimaryPair extends StringPair {

    public PrimaryPair(String first, String second) {
      super(first, second);
    }
  }

  public static class SecondaryPair extends StringPair {
    public SecondaryPair(String first, String second) {
      super(first, second);
    }
  }
}
