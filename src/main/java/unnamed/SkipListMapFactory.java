/*
 * Object factory that returns a new, empty ConcurrentSkipListMap on each create call.
 */
package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

class SkipListMapFactory implements ObjectFactory
{
    final FactoryRegistry owner;

    SkipListMapFactory(FactoryRegistry data) {
        owner = data;
    }

    @Override
    public Object create() {
        return new ConcurrentSkipListMap<>();
    }
}
