/*
 * Static helpers for primitive arrays: shared empty arrays, null-tolerant equality, growth sizes
 * rounded to byte buckets, and binary search over a sorted prefix.
 */
package unnamed;

class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean equal(final Object a, final Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Picks the smallest 2^i - 12 (i from 4) that holds need; need 20 gives 20, need 100 gives
     * 116, and need above every bucket is returned as is.
     */
    public static int idealByteArraySize(final int need)
    {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }

    public static int idealIntArraySize(final int need)
    {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(final int need)
    {
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Searches only array[0, size), which must be ascending; a miss returns ~insertionPoint, so
     * searching [1,3,5] for 4 returns ~2 = -3.
     */
    static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi)
        {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) lo = mid + 1;
            else if (midVal > value) hi = mid - 1;
            else return mid;  // value found
        }

        return ~lo;  // value not present
    }

    static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi)
        {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) lo = mid + 1;
            else if (midVal > value) hi = mid - 1;
            else return mid;  // value found
        }

        return ~lo;  // value not present
    }
}
