/*
 * Property set whose StyleName property is preset to Normal Text on construction.
 */
package unnamed;

final class NormalTextStyle extends PropertyReader {
    NormalTextStyle() {
        setProperty("StyleName", "Normal Text");
    }
}
