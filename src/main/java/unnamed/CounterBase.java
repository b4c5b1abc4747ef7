/*
 * Finds the memory offset of the long field i when the class loads, so subclasses can reach it
 * through Unsafe.
 */
package unnamed;

abstract class CounterBase<E> extends ArrayQueueBase<E>
{
    public CounterBase( int concurrencyLevel)
    {
        super( concurrencyLevel );
    }

    protected static final long COUNT_OFFSET;

    static
    {
        try
        {
            // The field is looked up by name, so renaming i makes class loading fail with a
            // RuntimeException.
            COUNT_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset( CounterBase.class.getDeclaredField( "i" ) );
        }
        catch ( NoSuchFieldException e ) {
            throw new RuntimeException( e );
        }
    }

    protected long i;
}
