/*
 * Sets default style properties at construction: style name, font name Arial, and the Unicode flag
 * set to true.
 */
package unnamed;

final class SsaDefaultStyle extends PropertyReader {

    SsaDefaultStyle() {
        setProperty("StyleName", "Reserved 10");
        setProperty("FontName", "Arial");
        setProperty("Unicode", true);
    }
}
