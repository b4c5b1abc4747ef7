/*
 * Base class for converting values of one type to and from JSON streams. Subclasses supply read
 * and write. toJson runs write against an in-memory tree writer and returns the tree it builds.
 * nullSafe wraps this adapter in a NullSafeAdapter.
 */
package unnamed;

import java.io.IOException;

public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in);

    public final JsonElement toJson(T value) {
        try {
            JsonTreeWriter wJson = new JsonTreeWriter();
            write(wJson, value);
            return wJson.get();
        } catch (IOException e) {
            // The IOException declared by write is rethrown as an unchecked EngineException, so
            // toJson declares no checked exceptions.
            throw new EngineException(e);
        }
    }

    public final TypeAdapter<T> nullSafe() {
        return new NullSafeAdapter(this);
    }
}
