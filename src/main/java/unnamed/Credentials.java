package unnamed;

/**
 * A JSON object as question data is stored, filled under the names the question code uses.
 */
public class Credentials extends JsonResponse {

    public void addProperty(String name, Boolean value) {
        object.addProperty(name, value);
    }

    public void addProperty(String name, String value) {
        addString(name, value);
    }

    public void put(String name, int value) {
        addNumber(name, value);
    }

    public void put(String name, String value) {
        addString(name, value);
    }

    public void put(String name, Credentials value) {
        add(name, value);
    }
}
