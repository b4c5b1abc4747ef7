/*
 * Text style preset that sets its name, font, Unicode flag and a bold style list.
 */
package unnamed;

final class MainTextBoldStyle extends PropertyReader {
  MainTextBoldStyle() {
    setProperty("StyleName", "Main Text Bold");
    setProperty("FontName", "Arial");
    setProperty("Unicode", Boolean.valueOf(true));
    // BoldFontList is given this object after the other three properties have been set.
    setProperty("Style", new BoldFontList(this));
  }
}
