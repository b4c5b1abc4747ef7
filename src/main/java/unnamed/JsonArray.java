package unnamed;

/**
 * A JSON array of the objects question data is stored with.
 */
public class JsonArray {
    final com.google.gson.JsonArray array = new com.google.gson.JsonArray();

    public void add(JsonResponse item) {
        array.add(item.object);
    }
}
