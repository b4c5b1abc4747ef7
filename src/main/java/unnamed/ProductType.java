package unnamed;

/**
 * Product types of the billing service, with the codes its calls take.
 */
public enum ProductType {
    IN_APP("inapp"),
    SUBSCRIPTION("subs");

    private final String code;

    ProductType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
