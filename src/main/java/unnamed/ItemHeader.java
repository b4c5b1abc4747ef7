package unnamed;

/**
 * Header of an item of a case-study exam.
 */
public class ItemHeader {

    /**
     * The item's kind byte: a plain list of questions, or a testlet whose case study comes first.
     */
    public enum Kind {
        QUESTIONS(0),
        TESTLET(1);

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        public static Kind fromValue(int value) {
            for (Kind kind : values()) {
                if (kind.value == value) {
                    return kind;
                }
            }
            throw new IllegalArgumentException(String.format("Unknown item kind: %s.", value));
        }
    }
}
