package unnamed;

/**
 * Told how a query of the owned purchases ended.
 */
public interface InventoryListener {
    void onInventoryLoaded(BillingResponseCode billingResponseCode, Inventory inventory);
}
