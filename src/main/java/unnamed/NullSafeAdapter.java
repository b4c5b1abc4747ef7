/*
 * Wraps a TypeAdapter so that a JSON null and a Java null map to each other in both directions;
 * the delegate is only given non-null values to write and non-null tokens to read.
 */
package unnamed;

import java.io.IOException;

class NullSafeAdapter<T> extends TypeAdapter<T> {

    final TypeAdapter<T> delegate;

    NullSafeAdapter(final TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            delegate.write(writer, value);
        }
    }

    @Override
    public T read(JsonReader reader) {
        if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed; otherwise the reader would still be on it when
            // the next value is read.
            reader.nextNull();
            return null;
        } else {
            return delegate.read(reader);
        }
    }
}
