package unnamed;

/**
 * Product details filled from JSON through the annotated fields.
 */
public class InAppProduct {

    @Exposed
    @JsonName("productId")
    private String productId;

    @Exposed
    @JsonName("title")
    private String title;

    @Exposed
    @JsonName("description")
    private String description;

    @Exposed
    @JsonName("price_amount_micros")
    private long priceAmountMicros;

    @Exposed
    @JsonName("price_currency_code")
    private String priceCurrencyCode;

    /**
     * Not annotated, so it is filled only through setOriginalResponse. It appears in toString
     * only.
     */
    private String originalResponse;

    InAppProduct() {
        super();
    }

    protected String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        final PrettyStringBuilder sb = new PrettyStringBuilder(this);
        sb.append("product_id", productId);
        sb.append("title", title);
        sb.append("description", description);
        sb.appendLong("price_amount_micros", priceAmountMicros);
        sb.append("price_currency_code", priceCurrencyCode);
        sb.append("original_response", originalResponse);
        return sb.toString();
    }

    void setOriginalResponse(final String response) {
        this.originalResponse = response;
    }

}
