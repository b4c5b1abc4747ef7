/*
 * Converts Boolean values to and from JSON, storing them as strings rather than JSON literals.
 */
package unnamed;

import java.io.IOException;

final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override public Boolean read(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other string
        // yields false.
        return Boolean.valueOf(reader.nextString());
    }

    @Override public void write(JsonWriter writer, Boolean value) throws IOException {
        // A null value is written as the text null, not as a JSON null.
        writer.value(value == null ? "null" : value.toString());
    }
}
