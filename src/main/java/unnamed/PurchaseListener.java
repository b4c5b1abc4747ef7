package unnamed;

/**
 * Told how a purchase flow ended; the purchase is null unless it succeeded.
 */
public interface PurchaseListener {
    void onPurchaseFinished(BillingResponseCode billingResponseCode, Purchase purchase);
}
