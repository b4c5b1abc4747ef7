package unnamed;

import com.google.gson.JsonObject;

/**
 * A JSON object as question data is stored: members added by name, written out as JSON text.
 */
public class Credentials {
    final JsonObject object = new JsonObject();

    public void addProperty(String name, Boolean value) {
        object.addProperty(name, value);
    }

    public void addProperty(String name, String value) {
        object.addProperty(name, value);
    }

    public void add(String name, JsonArray value) {
        object.add(name, value.array);
    }

    public void put(String name, int value) {
        object.addProperty(name, value);
    }

    public void put(String name, String value) {
        object.addProperty(name, value);
    }

    public void put(String name, Credentials value) {
        object.add(name, value.object);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
