package unnamed;

/**
 * Told once how connecting to the billing service ended.
 */
public interface BillingSetupListener {
    void onSetupFinished(BillingResponseCode billingResponseCode);
}
