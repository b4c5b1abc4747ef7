/*
 * Fills a property set with fixed print-title defaults: Arial, size 12, Unicode on, and a
 * StyleReference back to this object.
 */
package unnamed;

final class DefaultPrintStyle extends PropertyReader {
    DefaultPrintStyle() {
        this.setProperty("StyleName", "Print Title");
        this.setProperty("FontName", "Arial");
        this.setProperty("Unicode", Boolean.valueOf(true));
        this.setProperty("Size", Integer.valueOf(12));
        this.setProperty("Style", new StyleReference(this));
    }
}
