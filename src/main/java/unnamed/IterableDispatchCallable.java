/*
 * Passes each element of the iterable, in iteration order, to the consumer's addIfNotExists and
 * returns null when all have been handed over.
 */
package unnamed;

import java.util.concurrent.Callable;

class IterableDispatchCallable implements Callable<Void> {

    final BaseDao consumer;

    final Iterable items;

    IterableDispatchCallable(BaseDao consumer, Iterable items) {

        this.consumer = consumer;
        this.items = items;
    }

    @Override
    public Void call() {

        for (Object currentItem : items) {
            consumer.addIfNotExists(currentItem);
        }

        return null;
    }
}
