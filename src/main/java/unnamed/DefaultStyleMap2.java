/*
 * Property set prefilled at construction with a default style named Reserved 6, using Arial with
 * Unicode enabled.
 */
package unnamed;

final class DefaultStyleMap2 extends PropertyReader {
    DefaultStyleMap2() {
        this.setProperty("StyleName", "Reserved 6");
        this.setProperty("FontName", "Arial");
        this.setProperty("Unicode", true);
    }
}
