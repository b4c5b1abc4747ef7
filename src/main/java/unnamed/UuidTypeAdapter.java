/*
 * Converts UUIDs to and from their standard string form in JSON, writing a null UUID as JSON null
 * and reading JSON null back as null.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

final class UuidTypeAdapter extends TypeAdapter<UUID> {

    @Override
    public void write(JsonWriter writer, UUID value) throws IOException {
        writer.value(value == null ? null : value.toString());
    }

    @Override
    public UUID read(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return UUID.fromString(reader.nextString());
    }
}
