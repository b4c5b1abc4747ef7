package unnamed;

/**
 * A billing call that failed with the given result code.
 */
public class BillingException extends Exception {

    private final BillingResponseCode responseCode;

    public BillingException(BillingResponseCode responseCode) {
        super(String.valueOf(responseCode));
        this.responseCode = responseCode;
    }

    public BillingResponseCode getResponseCode() {
        return responseCode;
    }
}
