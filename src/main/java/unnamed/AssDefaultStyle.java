/*
 * A property set preloaded with a style name, Arial as the font and the Unicode flag on.
 */
package unnamed;

final class AssDefaultStyle extends PropertyReader {
    AssDefaultStyle() {
        setProperty("StyleName", "Reserved 4");
        setProperty("FontName", "Arial");
        setProperty("Unicode", true);
    }

}
