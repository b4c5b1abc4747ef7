/*
 * A contract for turning a Record into a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonConverter {
    JSONObject toJson(Record record);
}
