/*
 * Holds one in-app product as read from JSON by Gson, with each exposed field bound to the JSON
 * key in its annotation. The raw response text is kept separately through setOriginalResponse.
 * toString lists all six fields through ToStringBuilder.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class InAppProduct {

    @Expose
    @SerializedName("productId")
    private String productId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Price in millionths of the currency unit, so 1990000 means 1.99.
     */
    @Expose
    @SerializedName("price_amount_micros")
    private long priceAmountMicros;

    @Expose
    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    private String originalResponse;

    InAppProduct() {
        super();
    }

    protected String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        final ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("product_id", productId);
        sb.append("title", title);
        sb.append("description", description);
        sb.append("price_amount_micros", priceAmountMicros);
        sb.append("price_currency_code", priceCurrencyCode);
        sb.append("original_response", originalResponse);
        return sb.toString();
    }

    void setOriginalResponse(final String response) {
        this.originalResponse = response;
    }

}
