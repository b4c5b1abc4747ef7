/*
 * Marker interface that adds no members to BaseMarker; implementing it only tags a type.
 */
package unnamed;

public interface TypeAdapterMarker extends BaseMarker
{
}
