/*
 * Fills a property set with a bold monospaced style name, a Courier New font and a Unicode flag,
 * then stores a StyleFactory built over itself under "Style".
 */
package unnamed;

final class CourierBoldStyles extends PropertyReader {

    CourierBoldStyles() {
        this.setProperty("StyleName", "Monowidth Bold");
        this.setProperty("FontName", "Courier New");
        this.setProperty("Unicode", Boolean.valueOf(true));
        PropertyAccessor style = new StyleFactory(this);
        this.setProperty("Style", style);
    }
}
