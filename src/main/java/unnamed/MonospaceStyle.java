/*
 * Preset setting a monowidth style name, the Courier New font and a Unicode flag.
 */
package unnamed;

final class MonospaceStyle extends PropertyReader {

    MonospaceStyle()
    {
        setProperty("StyleName", "Monowidth Font");
        setProperty("FontName", "Courier New");
        setProperty("Unicode", true);
    }
}
