/*
 * Formats a primary or secondary text together with its transliteration for a locale.
 */
package unnamed;

import java.util.Locale;

public interface LocaleFormatter {
  String formatSecondary(Locale locale, String secondary, String secondaryTransliteration);

  String formatPrimary(Locale locale, String primary, String primaryTransliteration);
}
