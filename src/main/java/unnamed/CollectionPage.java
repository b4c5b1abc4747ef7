/*
 * Holds one page of a collection response that Gson parses from the "value" array and
 * "@odata.nextLink" field. setRawJson keeps the context and raw response, then hands raw array
 * element i to parsed entry i, so values must already hold the items in the same order.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionPage implements BaseProvider {
    @SerializedName("value")
    public List<DefaultHandler> values;

    @SerializedName("@odata.nextLink")
    public String nextLink;

    private transient JsonResponse json;
    private transient Context2 context;

    @Override
    public void setRawJson(Context2 context, JsonResponse json) {
        this.context = context;
        this.json = json;

        if (json.has("value")) {
            JsonArray jsonPages = json.getArray("value");
            for (int i = 0; i < jsonPages.size(); i++) {
                this.values.get(i).loadJson(this.context, (JsonResponse) jsonPages.get(i));
            }
        }
    }
}
