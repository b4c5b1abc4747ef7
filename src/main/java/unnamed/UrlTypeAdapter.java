/*
 * Converts URLs to and from JSON strings. write outputs the external form, or JSON null for a null
 * URL. read returns null for both a JSON null and the literal string "null".
 */
package unnamed;

import java.io.IOException;
import java.net.URL;

final class UrlTypeAdapter extends TypeAdapter<URL>
{
    @Override
    public URL read(JsonReader in) throws IOException
    {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            in.nextNull();
            return null;
        }
        final String nextString = in.nextString();
        if ("null".equals(nextString)) {
            return null;
        }
        // A malformed string throws MalformedURLException, which is an IOException.
        return new URL(nextString);
    }

    @Override
    public void write(JsonWriter out, URL value) throws IOException
    {
        String url = value == null ? null : value.toExternalForm();
        out.value(url);
    }
}
