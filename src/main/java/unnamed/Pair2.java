package unnamed;

import org.apache.commons.lang3.builder.CompareToBuilder;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * An immutable pair that is also a {@link Map.Entry} and is comparable by its
 * first and then its second value.
 * @param <L> the first type
 * @param <R> the second type
 */
public abstract class Pair2<L, R> implements java.util.Map.Entry<L, R>,
        Comparable<Pair2<L, R>>, Serializable {

    /**
     * Creates an instance of Pair2
     * @param l the first
     * @param r the second
     * @return the instance
     */
    public static <L, R> Pair2<L, R> of(L l, R r) {
        return new PairImpl<L, R>(l, r);
    }

    /**
     * Gets the first value.
     */
    public abstract L left();

    /**
     * Gets the second value
     */
    public abstract R right();

    @Override
    public boolean equals(Object objPair2) {
        if (objPair2 == this) return true;
        // Equal to any Map.Entry with an equal key and value, not only another Pair2, as the
        // Map.Entry contract asks.
        if (objPair2 instanceof java.util.Map.Entry) {
            java.util.Map.Entry<?, ?> other = (Map.Entry<?, ?>) objPair2;
            return Objects.equals(getKey(), other.getKey()) &&
                    Objects.equals(getValue(), other.getValue());
        }
        return false;
    }

    @Override
    public final L getKey() {
        return left();
    }

    @Override
    public R getValue() {
        return right();
    }

    @Override
    public int hashCode() {
        // XOR of the key and value hashes is the Map.Entry formula, so a pair hashes like any
        // other entry it equals.
        return (getKey() == null ? 0 : getKey().hashCode()) ^
                (getValue() == null ? 0 : getValue().hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder().append("(").append(left()).append(",").append(
                right()).append(")").toString();
    }

    @Override
    public int compareTo(Pair2<L, R> o) {
        // Orders by left, then by right when the lefts tie.
        return new CompareToBuilder().append(left(), o.left()).append(right(),
                o.right()).toComparison();
    }
}
