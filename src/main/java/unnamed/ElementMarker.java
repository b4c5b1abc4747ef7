/*
 * Marker interface that adds no members to ClientConfigSource; implementing it only tags a type.
 */
package unnamed;

public interface ElementMarker extends ClientConfigSource
{
}
