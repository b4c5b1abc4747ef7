/*
 * Gson model holding the single string read from the JSON "code" field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CodeHolder {

    @SerializedName("code")
    public String code;

}
