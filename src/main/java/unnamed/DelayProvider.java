/*
 * Supplies a delay in milliseconds for a given int argument.
 */
package unnamed;

public interface DelayProvider
{
    long getDelayMillis( int i );
}
