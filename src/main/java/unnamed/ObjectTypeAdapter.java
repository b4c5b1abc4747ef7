/*
 * Reads any JSON value into plain Java structures: arrays become lists, objects become ObjectMap
 * instances, and strings, numbers, booleans and null map to their Java counterparts. Nested values
 * are handled by recursive calls to read. Writing works the other way: it looks up the adapter for
 * the value's runtime class through the shared Gson instance and delegates to it.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ObjectTypeAdapter extends TypeAdapter<Object> {

    public static final AdapterFactory FACTORY = new ObjectTypeAdapterFactory();

    private final Gson gson;

    ObjectTypeAdapter(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(final JsonReader in) {
        final JsonToken token = in.peek();

        switch (token) {
            case BEGIN_ARRAY:
                // Each element is read by recursing into read, so arrays and objects may nest to
                // any depth the reader supplies.
                final List<Object> array = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    array.add(read(in));
                }
                in.endArray();
                return array;

            case BEGIN_OBJECT:
                final Map<String, Object> object = new ObjectMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    // The name is consumed before its value is read. A repeated key keeps the last
                    // value, because put replaces the earlier entry.
                    object.put(in.nextName(), read(in));
                }
                in.endObject();
                return object;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Every JSON number is returned as a Double, so 3 reads back as 3.0.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // This branch is reached for NAME, END_ARRAY, END_OBJECT and END_DOCUMENT, which
                // cannot begin a value.
                throw new IllegalStateException();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter out, final Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // The lookup uses the runtime class, so a value declared as Object is written with the
        // adapter for its actual type.
        final TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());

        // A plain Object has no fields, so it is written as an empty object.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}
