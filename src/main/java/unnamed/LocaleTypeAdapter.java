/*
 * Converts Locale values to and from JSON strings whose parts are separated by underscores. read
 * splits the string into up to three parts and picks a matching Locale constructor. write emits
 * Locale.toString(), or JSON null for a null locale.
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Reads and writes locales in the form language_country_variant.
 */
final class LocaleTypeAdapter extends TypeAdapter<Locale> {

    @Override
    public Locale read(JsonReader reader) {
        // Consumes the JSON null token so the reader stays positioned correctly, and maps it to a
        // null Locale.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String locale = reader.nextString();
        // StringTokenizer merges consecutive delimiters, so "en__POSIX" gives language "en" and
        // country "POSIX" rather than an empty country and a variant.
        StringTokenizer tokens = new StringTokenizer(locale, "_");
        String language = null;
        if (tokens.hasMoreElements()) {
            language = tokens.nextToken();
        }
        String country = null;
        if (tokens.hasMoreElements()) {
            country = tokens.nextToken();
        }
        String variant = null;
        if (tokens.hasMoreElements()) {
            variant = tokens.nextToken();
        }
        // Picks the constructor by how many parts were found: "en" gives Locale("en"), "en_US"
        // gives Locale("en", "US"), and "ja_JP_JP" gives all three parts. Any tokens after the
        // third are ignored.
        if (country == null && variant == null) {
            return new Locale(language);
        } else if (variant == null) {
            return new Locale(language, country);
        } else {
            return new Locale(language, country, variant);
        }
    }

    @Override
    public void write(JsonWriter writer, Locale locale) throws IOException {
        writer.value(locale == null ? null : locale.toString());
    }
}
