package unnamed;

import com.google.gson.JsonParser;

/**
 * A JSON array of the objects question data is stored with.
 */
public class JsonArray {
    final com.google.gson.JsonArray array = new com.google.gson.JsonArray();

    public void add(Credentials item) {
        array.add(item.object);
    }

    public void add(JsonResponse item) {
        array.add(JsonParser.parseString(item.toString()));
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
