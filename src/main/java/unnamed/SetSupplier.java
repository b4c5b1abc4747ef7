package unnamed;

import java.util.TreeSet;

/**
 * Creates empty TreeSets.
 */
class SetSupplier implements ObjectConstructor {
    /**
     * Outer class.
     */
    final ConstructorConstructor constructorConstructor;

    /**
     * Ctor.
     *
     * @param constructorConstructor Outer class.
     */
    SetSupplier(final ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public Object construct() {
        // No comparator is given, so elements added to the set must be mutually Comparable.
        return new TreeSet<>();
    }
}
