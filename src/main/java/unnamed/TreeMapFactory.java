/*
 * Object constructor that returns a new, empty, raw TreeMap on each call, so its keys must be
 * mutually comparable.
 */
package unnamed;

import java.util.TreeMap;

class TreeMapFactory implements ObjectConstructor {
    final  ConstructorConstructor owner;
    TreeMapFactory(final ConstructorConstructor owner) {
        this.owner = owner;
    }
    @Override
    public Object construct() {
        return new TreeMap();
    }
}
