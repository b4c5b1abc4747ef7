package unnamed;

/**
 * A collection of unused segments.
 * This pool is a thread-safe static singleton.
 */
final class SegmentPool {
    /**
     * The maximum number of bytes to pool.
     */
    static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /**
     * Singly-linked list of segments.
     */
    static Segment pool;
    static long poolSize;

    private SegmentPool() {
    }

    static Segment obtain() {
        synchronized (SegmentPool.class) {
            if (pool != null) {
                Segment result = pool;
                pool = result.next;
                result.next = null;
                // Each pooled segment counts as 2048 bytes, so MAX_SIZE allows at most 65536 /
                // 2048 = 32 segments.
                poolSize -= 2048L;
                return result;
            }
        }
        // Allocation happens outside the lock.
        return new Segment(); // Pool is empty.
    }

    static void recycle(Segment segment) {
        // Only segments detached from any list may be pooled.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            if (poolSize + 2048L > MAX_SIZE) return; // Pool is full.
            poolSize += 2048L;
            segment.next = pool;
            // Resetting pos and limit makes a reused segment start out empty.
            segment.limit = 0;
            segment.pos = 0;
            pool = segment;
        }
    }
}
