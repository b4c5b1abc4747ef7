package unnamed;

/**
 * The pair that {@link Pair2#of} makes: holds its two values unchanged.
 */
final class PairImpl<L, R> extends Pair2<L, R> {
    private final L left;
    private final R right;

    PairImpl(L left, R right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public L left() {
        return left;
    }

    @Override
    public R right() {
        return right;
    }

    @Override
    public R setValue(R value) {
        throw new UnsupportedOperationException();
    }
}
