package unnamed;

/**
 * Default style properties.
 */
final class DefaultStyleMap extends PropertyReader
{
    /**
     * Create the default style map.
     */
    DefaultStyleMap()
    {
        setProperty("StyleName", "Underline");
        setProperty("FontName", "Arial");
        setProperty("Unicode", true);

        // The style list gets this map after the three plain properties above have already been
        // set.
        setProperty("Style", new FontStyleList(this));
    }
}
