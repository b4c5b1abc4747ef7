package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

class SingleShotRequester implements Producer {
    final Producer2 outer;
    final Producer2.Handle producerHandle;
    /**
     * compareAndSet keeps concurrent first requests from forwarding more than once.
     */
    private final AtomicBoolean requested = new AtomicBoolean(false);

    SingleShotRequester(Producer2 producer2, Producer2.Handle handle) {
        outer = producer2;
        producerHandle = handle;
    }

    @Override
    public void request(long count) {
        // Only the first positive request is forwarded, always asking for two items.
        if (count > 0 && requested.compareAndSet(false, true)) {
            producerHandle.requestMore(2L);
        }
    }
}
