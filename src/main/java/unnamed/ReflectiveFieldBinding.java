/*
 * Binds one reflected field to the TypeAdapter that converts its value to and from JSON. Reading
 * decodes a value with the adapter and stores it into the target object. Writing fetches the field
 * value and encodes it, either directly or through a RuntimeTypeWrapper built from the declared
 * type.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;

class ReflectiveFieldBinding extends ReflectiveTypeAdapterFactory.BoundField {
    final TypeAdapter adapter;
    final boolean skipWrapper;
    final TypeToken typeToken;
    final Field field;
    final boolean ignoreNull;
    final Gson gson;
    final ReflectiveTypeAdapterFactory owner;

    ReflectiveFieldBinding(ReflectiveTypeAdapterFactory owner, String name, boolean serialized, boolean deserialized, Field field, boolean skipWrapper, TypeAdapter adapter,
    		Gson gson, TypeToken typeToken, boolean ignoreNull) {
        super(name, serialized, deserialized);
        this.owner = owner;
        this.field = field;
        this.skipWrapper = skipWrapper;
        this.adapter = adapter;
        this.gson = gson;
        this.typeToken = typeToken;
        this.ignoreNull = ignoreNull;
    }

    @Override
    public boolean writeField(Object value) throws IllegalAccessException {
        if (!this.serialized) return false;
        // True unless the field refers to the very object being written, which keeps an object
        // from being serialized inside itself without end.
        return field.get(value) != value;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    void writeField(JsonWriter writer, Object fieldValue) throws IOException, IllegalAccessException {
        Object value = field.get(fieldValue);
        // When skipWrapper is false a new wrapper is built on every write, using the declared type
        // from typeToken.
        TypeAdapter t = skipWrapper ? adapter : new RuntimeTypeWrapper(gson, adapter, typeToken.getType());
        t.write(writer, value);
    }

    @Override
    void readField(JsonReader reader, Object value) throws IllegalAccessException {
        Object fieldValue = adapter.read(reader);
        // A null result is stored only when ignoreNull is false; otherwise the field keeps
        // whatever value it already held.
        if (fieldValue != null || !ignoreNull) {
            field.set(value, fieldValue);
        }
    }

}
