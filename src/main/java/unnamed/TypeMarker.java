package unnamed;

/**
 * Generic marker interface.
 */
public
interface TypeMarker<T>
{
}
