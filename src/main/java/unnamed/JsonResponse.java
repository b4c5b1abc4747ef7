/*
 * Wraps a Gson JsonObject built up through the add methods; nested objects and arrays are added as
 * their own Gson element rather than a copy, and toString gives the compact JSON text.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A JSON object, as the licence server answers and as question data is stored.
 */
public class JsonResponse {
    final JsonObject object = new JsonObject();

    public void addNumber(String name, Integer value) {
        object.addProperty(name, value);
    }

    public void addString(String name, String value) {
        object.addProperty(name, value);
    }

    public void add(String name, JsonResponse value) {
        object.add(name, value.object);
    }

    public void add(String name, JsonArray value) {
        object.add(name, value.array);
    }

    public Value get(String name) {
        // A missing member gives a Value holding null, so asInt or asString on it throws
        // NullPointerException.
        return new Value(object.get(name));
    }

    @Override
    public String toString() {
        return object.toString();
    }

    /**
     * A member's value.
     */
    public static final class Value {
        private final JsonElement element;

        Value(JsonElement element) {
            this.element = element;
        }

        public int asInt() {
            // Uses Gson's conversion, so a string member such as "12" also reads as 12.
            return element.getAsInt();
        }

        public String asString() {
            return element.getAsString();
        }
    }
}
