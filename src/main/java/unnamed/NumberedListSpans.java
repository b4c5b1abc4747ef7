package unnamed;

/**
 * Spans of the numbered (ol) lists of the html view.
 */
public final class NumberedListSpans {

    private NumberedListSpans() {
    }

    /**
     * Marker of an open numbered list. It counts the list's items: each call of
     * {@link #getNumber()} gives the next item's number, starting at 1.
     */
    public static class NumberedSpan {
        private int count;

        public int getNumber() {
            return ++count;
        }
    }
}
