package unnamed;

/**
 * Default values for a style.
 */
final class StyleDefaults extends PropertyReader {
    /**
     * Instantiates a new style defaults object.
     */
    StyleDefaults() {
        // These baseline values are set in the constructor, before any other property is applied.
        setProperty("StyleName", "Reserved 9");
        setProperty("FontName", "Arial");
        setProperty("Unicode", true);
    }
}
