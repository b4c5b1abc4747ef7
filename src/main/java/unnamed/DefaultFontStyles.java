/*
 * Presets a style named "Reserved 3" that uses Arial with Unicode turned on.
 */
package unnamed;

final class DefaultFontStyles extends PropertyReader {
    DefaultFontStyles() {
        setProperty("StyleName", "Reserved 3");
        setProperty("FontName", "Arial");
        setProperty("Unicode", true);
    }
}
